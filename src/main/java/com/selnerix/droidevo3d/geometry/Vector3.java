/*
 * Mutable three-float vector: negate and normalize change this vector and return it for chaining,
 * while subtract, quarter and triangleNormal return new vectors.
 */
package com.selnerix.droidevo3d.geometry;

public final class Vector3 {
	
		public float x = 0.0f;
		public float y = 0.0f;
		public float z = 0.0f;
		
		public Vector3() { }
		public Vector3(float _x, float _y, float _z) 
		{
			x = _x;
			y = _y;
			z = _z;
		}
		
		private static Vector3 subtract(Vector3 a, Vector3 b)
		{
			return new Vector3(a.x-b.x,a.y-b.y, a.z-b.z);
		}

		/**
		 * Returns the cross product (b−a)×(c−a), not normalized; its length is twice the
		 * triangle's area and its direction follows the winding. For example, a=(0,0,0),
		 * b=(1,0,0), c=(0,1,0) give (0,0,1).
		 */
		public static Vector3 triangleNormal(Vector3 a, Vector3 b, Vector3 c)
			{  
				Vector3 p1= a;
				Vector3 p2= b;
				Vector3 p3= c;
				
				Vector3 u= subtract(p2,p1);
				Vector3 v= subtract(p3,p1);
				Vector3 normal= new Vector3();

				normal.x = (u.y * v.z) - (v.y * u.z);
				normal.y = (u.z * v.x) - (v.z * u.x);
				normal.z = (u.x * v.y) - (v.x * u.y);	 

				return normal;
	
		}

		@Override 
		public final  String toString()
		{
			return "<vector x=" + x + " y=" + y + " z=" + z + ">";
		}
		
		public final Vector3 negate() { x = x*-1;  y = y*-1; z = z * -1;   return this; }
		public final Vector3 quarter() {  
			return new Vector3(x * .25f, y*.25f, z*.25f);
		}
		
		public final Vector3 normalize()
			{
			float len= length();
			// A zero vector is left as it is instead of dividing by zero.
			if (len != 0)
			{
				float len2= 1/len;
				x*=len2;
				y*=len2;
				z*=len2;
			}
			return this;
			}
		
		public final float length()
		{ return (float) Math.sqrt(x*x + y*y + z*z); }
		}
