/*
 * Wraps the byte array of a binary column and prints it as two lowercase hex digits per byte, high
 * half first.
 */
package jet.connect;

/**
 * A BINARY, VARBINARY, LONGVARBINARY or BLOB value.
 */
public class DbBinary extends DbValue
{
    public DbBinary(DbColDesc desc, int sqlType, byte[] value)
    {
        super(desc, sqlType, value);
    }

    /** The bytes; null for NULL. */
    public byte[] get()
    {
        return (byte[]) object;
    }

    /** The bytes as hexadecimal digits. */
    public String toString()
    {
        byte[] b = get();
        StringBuffer s = new StringBuffer();
        // A null array ends the loop at once, so NULL prints as an empty string; the byte 0xA5
        // gives "a5".
        for (int i = 0; b != null && i < b.length; i++)
            s.append(Character.forDigit((b[i] >> 4) & 15, 16)).append(Character.forDigit(b[i] & 15, 16));
        return s.toString();
    }
}
