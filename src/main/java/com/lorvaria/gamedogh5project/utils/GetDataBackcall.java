/*
 * Declares a two-method callback whose methods each receive one untyped Object.
 */
package com.lorvaria.gamedogh5project.utils;

public interface GetDataBackcall {
    void backcall(Object obj);
    void errorBackcall(Object obj);

}
