/*
 * An empty class with no fields or methods.
 */
package com.calbedor.radio.download;

public class SearchLRC
{
}
