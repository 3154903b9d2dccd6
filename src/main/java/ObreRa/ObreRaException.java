/*
 * Checked exception carrying a message, used by both API classes for connection, I/O and device
 * response failures.
 */
package ObreRa;

public class ObreRaException extends Exception
{
    public ObreRaException(String _s)
    {
        super(_s);
    }
}
