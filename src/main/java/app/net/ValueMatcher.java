/*
 * Checks whether the stored preference value map holds a value equal to a given string. The match
 * and the collected values live in fields that each findMatch call resets.
 */
package app.net;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.jalladex.custom.application.AppContext;

public class ValueMatcher {
    String match;
    List<String> values = new ArrayList<>();
    public ValueMatcher() {
    }

    public boolean findMatch(String flag) {
        values.clear();
        match = null;
        // Any exception is swallowed, such as a non-String value failing the cast or a null flag
        // meeting a non-null value. The result then reflects only what matched before it.
        try {
            for (Map.Entry entry : AppContext.getInstance().prefs.getValueMap().entrySet()) {
                Object value = entry.getValue();
                values.add((String)value);
            }

            for (Iterator<String> iterator = values.iterator(); iterator.hasNext(); ) {
                String value = iterator.next();
                if (value != null) {
                    if (flag.equals(value))
                        match = value;
                }
            }
        } catch (Exception e) {}

        return hasValue(match);
    }

    public boolean hasValue(String value) {
        return null != value;
    }
}
