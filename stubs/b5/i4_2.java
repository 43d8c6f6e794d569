// Stand-in for the billing library's immutable list.
package b5;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class i4_2 {
    public static <T> List<T> l(Collection<T> items) {
        return Collections.unmodifiableList(new ArrayList<>(items));
    }
}
