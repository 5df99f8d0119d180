// Stand-in for the data binding library's DataBindingComponent, which no registry here serves as
// a jar: the generated binding only passes it on.
package androidx.databinding;

public interface DataBindingComponent {
}
