/**
 * The example block.
 */
public class GreeterBlock
    implements Greeter
{
    public String greet( final String name )
    {
        return "Hello " + name;
    }

    /**
     * Left empty: the block keeps no state to reset.
     */
    public void reset()
    {
    }
}
