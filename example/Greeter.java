/**
 * The service of the example block.
 */
public interface Greeter
{
    /**
     * Its permission key would print as greet(java.lang.String).
     */
    String greet( String name );

    void reset();
}
