// Stand-in for the androidx.databinding runtime's DataBindingComponent: the app declares no instance binding
// adapters, so the component has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
