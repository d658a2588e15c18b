package jet.ie.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import jet.util.RAFile;

import org.junit.jupiter.api.Test;

public class PJFDataOutputTest {

	@Test
	public void patchesPlaceholdersInPlaceAndLeavesTheFileOpenWhenClosed() throws Exception {
		File f = File.createTempFile("pjf", ".tmp");
		f.deleteOnExit();
		RAFile raf = new RAFile(f, "rw");
		PJFDataOutput out = new PJFDataOutput(new FileBlockOutputStream(raf));
		out.writeLong(7L);
		long at = out.getPosition();
		out.writeInt(1);
		out.writeLong(1000L);
		out.writeUTF("pg_1");
		out.close();
		out.seek(at);
		out.writeInt(3);
		out.writeLong(42L);
		assertEquals(at + 12, out.getPosition());
		raf.close();

		DataInputStream in = new DataInputStream(new FileInputStream(f));
		assertEquals(7L, in.readLong());
		assertEquals(3, in.readInt());
		assertEquals(42L, in.readLong());
		assertEquals("pg_1", in.readUTF());
		in.close();
	}
}
