/*
 * Mesh vertex holding its own copy of a position, a normal that starts at zero, an index and the
 * triangles that use it. Each constructor creates new Vector3 objects, so later changes to the
 * values passed in do not affect the vertex.
 */
package com.selnerix.droidevo3d.geometry;

import java.util.ArrayList;

public final class Vertex  {

	public Vector3 position;
	public Vector3 normal;
	/**
	 * No constructor sets this, so it stays 0 until assigned.
	 */
	public int index;
	public ArrayList faces;
	
	public Vertex () 
	{
		faces = new ArrayList();
		position = new  Vector3();
		normal=new Vector3();
	}
	
	
public Vertex (float x, float y, float z) 
{
	position = new  Vector3(x,y,z);
	faces = new ArrayList();
	normal = new Vector3();
}
	
public Vertex (Vector3 vec) 
	{
		position = new  Vector3(vec.x, vec.y, vec.z);
		faces = new ArrayList();
		normal = new Vector3();
	}
	
	/**
	 * Adds a triangle only if the list has no equal entry yet, a linear check.
	 */
	final void addFace(Triangle f) 
	{
		if (faces.contains(f)==false)
			faces.add(f);
	}
	
	@Override 
	public final  String toString()
	{
		return "<vertex  x=" + position.x + " y=" + position.y + " z=" + position.z + ">\r\n";
	}
}
