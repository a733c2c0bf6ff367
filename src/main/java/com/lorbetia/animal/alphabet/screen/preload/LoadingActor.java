/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.lorbetia.animal.alphabet.screen.preload;

public class LoadingActor {
}
