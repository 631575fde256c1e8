/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.weldetro.utils;

public class MyAlertBuilder
{
}
