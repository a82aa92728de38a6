/*
 * Declares an empty public class that holds no fields, methods or behaviour.
 */
package lorrario.Utilities;

public class Commented {}
