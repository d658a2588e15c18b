/*
 * Reads an old-format data block: a boolean kept as the platform's data-ready flag, then the data
 * only when that flag is set.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.IOException;

/**
 * Loads the data of a chart written in the old format, where the data came right after the
 * result's common properties: a flag telling whether data follows, then the data.
 */
public class DSChartDataLoader723 extends DSChartDataLoader {

	public DSChartDataLoader723(DSChartPlatform platform) {
		super(platform);
	}

	void readOldFormatData(DataInput input, DSDataStreamable source) throws IOException {
		platform.setDataReady(input.readBoolean());
		// The flag is read back from the platform, so readData runs only when setDataReady
		// recorded true.
		if (platform.isDataReady()) {
			platform.readData(input);
		}
	}
}
