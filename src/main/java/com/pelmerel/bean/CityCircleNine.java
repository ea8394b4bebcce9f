/*
 * Holds one picture's full and small paths, plain and local, plus its id.
 */
package com.pelmerel.bean;

public class CityCircleNine{
	public String picture;
	public String smallPicture;
	public String localSmallPicture;
	public String localPicture;
	public String idClaContentPicture;
}
