/*
 * Declares an empty public class with no fields or methods.
 */
package waao.application_2.wifi_debug;

public class DataBindingInfo {
}
