/*
 * Declares an empty public class with no fields or methods.
 */
package consent.form;

public class FormError {
}
