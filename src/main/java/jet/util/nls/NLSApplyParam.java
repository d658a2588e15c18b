/*
 * A mutable holder for a run's locale and bundle. Both fields start null until set, and nothing
 * checks that the bundle belongs to the locale.
 */
package jet.util.nls;

import java.util.Locale;

import jet.util.NLSBundleInfo;

/**
 * The national language settings of a run: the reader's locale and the report's bundle for it.
 */
public class NLSApplyParam
{
    private Locale locale;

    private NLSBundleInfo bundle;

    public Locale getLocale()
    {
        return locale;
    }

    public void setLocale(Locale locale)
    {
        this.locale = locale;
    }

    public NLSBundleInfo getNLSBundle()
    {
        return bundle;
    }

    public void setNLSBundle(NLSBundleInfo bundle)
    {
        this.bundle = bundle;
    }
}
