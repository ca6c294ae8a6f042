/*
 * Declares an empty public class with no fields or methods.
 */
package com.calbedor.radio.dao;

public class EsogHttpLoadData {
}
