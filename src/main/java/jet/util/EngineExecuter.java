package jet.util;

/**
 * What starts report engines and hands them their settings (the bean). Report set runs are
 * prepared for it.
 */
public interface EngineExecuter
{
}
