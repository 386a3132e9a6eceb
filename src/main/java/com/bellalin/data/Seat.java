/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.bellalin.data;

public class Seat {
	
}
