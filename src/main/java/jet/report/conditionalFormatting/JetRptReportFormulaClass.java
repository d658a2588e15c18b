/*
 * Stores a compiled formula class for a report: its class name, data source name, the class bytes
 * compressed with Deflater at best compression, and the uncompressed length. The array constructor
 * compresses once, and getClassBytes inflates into a buffer of the recorded length. getIndecialMap
 * gives the four property names index slots after the parent's.
 */
package jet.report.conditionalFormatting;

import java.util.HashMap;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import jet.controls.JetBytes;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.report.JetRptObject;

public class JetRptReportFormulaClass extends JetRptObject {
	private JetString className ;

	private JetString dataSourceName ;
	
	private JetBytes classBytes = new JetBytes(this, "FormulaClassBytes");

	/**
	 * Uncompressed byte count; getClassBytes sizes its output buffer from it, so it must describe
	 * the same data as the stored compressed bytes.
	 */
	private JetNumber originalLength;

	@Override
	public String getInstancePrefix() {
		return "ReportFormulaClass";
	}

	public JetRptReportFormulaClass() {
		this.dataSourceName = new JetString(this, "DataSourceName", "Data Source 1") ;
		this.className = new JetString(this, "ClassName");
		this.originalLength = new JetNumber(this, "OriginalClassBytesLength");
	}

	/**
	 * One deflate call fills a scratch buffer, and only the bytes produced are kept, e.g. 5000
	 * input bytes get a 5000 + 5 + 64 = 5069-byte buffer, and the first count bytes are copied
	 * out.
	 */
	public JetRptReportFormulaClass(String className, String dataSource, byte[] classBytes) {
		this();

		this.originalLength.set(classBytes.length);
		
		// Deflate may grow incompressible input a little, so the buffer has room for that.
		byte[] zippedClassBytes = new byte[classBytes.length + classBytes.length / 1000 + 64];
		Deflater compresser = new Deflater(Deflater.BEST_COMPRESSION);
		compresser.setInput(classBytes);
		compresser.finish();
		int count = compresser.deflate(zippedClassBytes);
		byte[] finalClassBytes = new byte[count];

		for (int i = 0; i < finalClassBytes.length; i++) {
			finalClassBytes[i] = zippedClassBytes[i];
		}
		
		// Nulling these locals drops only this method's references; the caller's array is
		// unaffected.
		classBytes = null;
		zippedClassBytes = null;
		
		this.classBytes.set(finalClassBytes);

		this.className.set(className);
		this.dataSourceName.set(dataSource);
	}

	static private HashMap indexMap = null;
	@Override
	public HashMap getIndecialMap(){
		// Same lazy build as the conditional format: FormulaClassBytes, DataSourceName,
		// OriginalClassBytesLength and ClassName take the next indexes after the parent's, in that
		// order.
		if ( indexMap == null ) {
			synchronized ( this.getClass()) {
				if ( indexMap == null ) {
					 
					HashMap tempIndexMap = new HashMap();
					
					HashMap parentMap = super.getIndecialMap();
					tempIndexMap.putAll(parentMap);
					
					int index = parentMap.size();							
					tempIndexMap.put( "FormulaClassBytes", new Integer(index++) ); 
					tempIndexMap.put( "DataSourceName", new Integer(index++) );
					tempIndexMap.put("OriginalClassBytesLength", new Integer(index++));
					tempIndexMap.put("ClassName", new Integer(index++));
					indexMap = tempIndexMap;											
				}
			}
		}
		   
		return indexMap;
	}

	public String getClassName() {
		return this.className.get();
	}

	public String getdataSourceName() {
		return this.dataSourceName.get();
	}
	
	/**
	 * Inflates into an array of exactly the recorded length; if the count differs, a stack trace
	 * is printed, but the array is still returned.
	 */
	public byte[] getClassBytes() throws DataFormatException{

		byte[] zippedClassBytes = this.classBytes.get();
		Inflater decompresser = new Inflater();
		decompresser.setInput(zippedClassBytes);
		byte[] classBytes = new byte[this.originalLength.get()];
		
		int count = decompresser.inflate( classBytes );
		decompresser.end();

		if ( count != this.originalLength.get() ){
			new Exception( "When decompress the class bytes , the length of the decompressed bytes not equals the original " ).printStackTrace();
		}
		
		return classBytes;
	}
}
