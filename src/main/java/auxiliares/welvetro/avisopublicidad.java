/*
 * Declares an empty class with no fields or methods.
 */
package auxiliares.welvetro;

public final class avisopublicidad {
}
