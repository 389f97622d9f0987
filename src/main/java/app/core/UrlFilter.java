/*
 * Matches trace events whose URL fully matches one of several regular expressions built from the
 * config. These are every configured URL pattern, plus a ".*endpoint.*" pattern for the primary
 * and the secondary endpoint unless that endpoint equals one of two local hosts. matches returns
 * false for objects that are not TraceEvents, a null url or an empty pattern list. It returns true
 * at the first pattern that matches.
 */
package app.core;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

public final class UrlFilter implements ObjectFilter {
    private ArrayList<String> mLocalhostList;
    private ArrayList<Pattern> mPatterns;

    public UrlFilter(TrackingConfig trackingConfig) {
        mLocalhostList =  new ArrayList(Arrays.asList("http://10.0.2.2:9001", "http://testhost.example:9001"));
        Set<String> patterns = trackingConfig.urlPatterns;
        mPatterns = new ArrayList();

        if (patterns != null) {
            Iterator<String> pi = patterns.iterator();

            while (pi.hasNext()) {
                mPatterns.add(Pattern.compile((String)pi.next()));
            }
        }

        // sp controls the primary endpoint pattern and pp the secondary one; each flag is cleared
        // when its endpoint equals a listed local host.
        boolean sp = true;
        boolean pp = true;
        Iterator<String> hi = mLocalhostList.iterator();

        String host;
        while (hi.hasNext()) {
            host = (String)hi.next();
            // Both endpoints must be non-null, since equals is called on them.
            if (trackingConfig.primaryEndpoint.equals(host)) {
                sp = false;
            }

            if (trackingConfig.secondaryEndpoint.equals(host)) {
                pp = false;
            }
        }

        if (sp) {
            // The endpoint is placed into the pattern unquoted, so a '.' in it matches any
            // character.
            mPatterns.add(Pattern.compile(".*" + trackingConfig.primaryEndpoint + ".*"));
        }

        if (pp) {
            mPatterns.add(Pattern.compile(".*" + trackingConfig.secondaryEndpoint + ".*"));
        }

    }

    @Override
    public final boolean matches(Object object) {
        AbstractCollection patterns = mPatterns;
        if (patterns == null || patterns.isEmpty() || !(object instanceof TraceEvent)) {
            return false;
        }

        if (((TraceEvent)object).url == null) {
            return false;
        }

        String url = ((TraceEvent)object).url.toString();
        Iterator<Pattern> pi = mPatterns.iterator();
        Pattern p;
        do {
            if (!pi.hasNext()) {
                return false;
            }
            p = pi.next();
        } while (!p.matcher(url).matches());
        return true;
    }
}
