/*
 * Named face group built during OBJ parsing, holding its faces, material and the triangle count
 * MeshBuilder sizes arrays from.
 */
package com.selnerix.droidevo3d.geometry;

import java.util.ArrayList;

final class ObjGroup {

	final ObjParser owner;
	String name;
	String materialName;
	int materialIndex;
	int triangleCount;
	ArrayList faces;

	public ObjGroup(ObjParser owner, String name) {
		this.owner = owner;
		this.name = name;
		this.materialName = "";
		this.faces = new ArrayList(10000);
	}
}
