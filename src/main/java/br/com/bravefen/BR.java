/*
 * Declares one constant, _all, with value 0, and nothing else.
 */
package br.com.bravefen;

public class BR {
  public static final int _all = 0;
}
