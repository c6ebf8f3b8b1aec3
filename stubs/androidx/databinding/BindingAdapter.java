// Stand-in for androidx.databinding.BindingAdapter: marks a static setter for a layout attribute (the generated
// bindings here call such setters directly).
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface BindingAdapter {
    /**
     * Lacks the library's requireAll().
     */
    String[] value();
}
