/*
 * Reads Wavefront OBJ text from one or more streams into flat lists for MeshBuilder: positions,
 * texture coordinates and normals as three-float arrays, and faces as FaceIndices with zero-based
 * indices. Parsing runs entirely in the constructor. All streams share the same lists and
 * counters, so indices in a later stream continue from earlier ones. Faces are also filed under
 * the current group, and a material library is built from the given stream at the first mtllib
 * line. Afterwards empty groups are dropped and bounds are computed over the vertices faces use.
 */
package com.selnerix.droidevo3d.geometry;

import android.util.Log;

import com.selnerix.droidevo3d.app.ElapsedTimer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

public final class ObjParser {

	/**
	 * Each entry is a float[3]; texture coordinates carry 0 as their third value.
	 */
	public ArrayList vertices = new ArrayList(30000);
	public ArrayList normals = new ArrayList(30000);
	public ArrayList texCoords = new ArrayList(20000);
	/**
	 * Running counts used to resolve negative face indices against what has been read so far.
	 */
	private int vertexCount = 0;
	private int normalCount = 0;
	private int texCoordCount = 0;
	public ArrayList faces = new ArrayList(40000);
	public ArrayList groups = new ArrayList(100);
	public MaterialLibrary materialLib;
	public String mtlFileName = null;
	public String defaultGroupName = "";
	public String meshName = "";
	public float minX = 0.0f;
	public float maxX = 0.0f;
	public float minY = 0.0f;
	public float maxY = 0.0f;
	public float minZ = 0.0f;
	public float maxZ = 0.0f;
	
	/**
	 * The public fields are complete when the constructor returns.
	 */
	public ObjParser(InputStream[] streams, InputStream mtl){
		parseStreams(streams, mtl);
	}
	
	/**
	 * Parse an indices string. Converts indices to array index.
	 */
	private static int parseIndex(String str, int arraySize) {
		// OBJ indices start at 1 and negatives count back from the end: 3 becomes 2, and -1 after
		// 10 vertices becomes 9. A 0 becomes -1, and a non-number throws, which skips the line.
		int index = Integer.parseInt(str);
		if (index < 0)
			// face vertex indices can be negative to specify a relative offset
			// from the end of the list
			index = index + arraySize;
		else
			// convert to an array index
			index = index - 1;
		return index;
	}// parseIndex
	
	/**
	 * Linear search by exact name; null when no group has it.
	 */
	private ObjGroup findGroup(String groupName) {
		int max = groups.size();
		for (int i = 0; i < max; i++) {
			if (((ObjGroup) groups.get(i)).name.equals(groupName)) {
				return ((ObjGroup) groups.get(i));
			}
		}
		return null;
	}
	
	private void parseStreams(InputStream[] streams, InputStream mtl) {
				
		ElapsedTimer timer = new ElapsedTimer();
		timer.logElapsed("********* Start Open ");
		
		String line, currMtlName = "";
		String currGroupName = "";
		int currMaterialId = -1;
		String part = null;
		
		// Faces before any g line go to a group named default, which is removed later if it stays
		// empty.
		ObjGroup currGroup = new ObjGroup(this,"default");
		this.groups.add(currGroup);
		this.vertexCount = 0;
		this.texCoordCount = 0;
		this.normalCount = 0;
		
		try {
			for (InputStream modelfile: streams) {
				
				BufferedReader reader = new BufferedReader(new InputStreamReader(modelfile),
						8 * 1024);
				
				while((line = reader.readLine()) != null) {
					try {
					
						// Trims the line and turns each pair of spaces into one before any prefix
						// test.
						line = line.trim().replaceAll("  ", " ");
						// Text saved from a line ending in a backslash is joined to this line.
						if (part != null) {
							line = part + line;
							part = null;
						}
						if ((line.length() <= 0) || (line.startsWith("#")))
							continue;
					
						// A trailing backslash continues the statement on the next line, with a
						// space in place of the backslash.
						if (line.endsWith("\\")) {
							part = line.substring(0, line.length()-1) + " ";
							continue;
						}
					
						// The space after v keeps vt and vn lines out of this branch; only the
						// first three numbers are read.
						if (line.startsWith("v ")) {
							StringTokenizer st = new StringTokenizer(line, " ");
							// eat up the type
							st.nextToken();
							float[] v = new float[]{
									MiscUtils.parseFloat(st.nextToken()),
									MiscUtils.parseFloat(st.nextToken()),
									MiscUtils.parseFloat(st.nextToken())
							};
						
							this.vertices.add(v);

							this.vertexCount++;
						} else if (line.startsWith("vt")) {
							StringTokenizer st = new StringTokenizer(line, " ");
							st.nextToken();// eat up the type
							// Only u and v are read; the third component is fixed at 0.
							float[] vt = new float[]{
									MiscUtils.parseFloat(st.nextToken()),
									MiscUtils.parseFloat(st.nextToken()),
									0.0f
							};
						
							this.texCoords.add(vt);
							this.texCoordCount++;
						} else if (line.startsWith("vn")) {
							StringTokenizer st = new StringTokenizer(line, " ");
							st.nextToken();// eat up the type
							float[] vn = new float[]{
									MiscUtils.parseFloat(st.nextToken()),
									MiscUtils.parseFloat(st.nextToken()),
									MiscUtils.parseFloat(st.nextToken())
							};
							this.normals.add(vn);
							this.normalCount++;
						} else if (line.startsWith("f ")) {
							FaceIndices fi = parseFace(line);
							// The current material id, which is -1 while no library is loaded.
							fi.materialIndex = currMaterialId;
							this.faces.add(fi);
							currGroup.faces.add(fi);
							// A face with n corners adds n-2 triangles, matching how MeshBuilder
							// fans it; fewer than three corners add none.
							currGroup.triangleCount += ((fi.vertexIndices != null)&&
									(fi.vertexIndices.length>=3)) ?fi.vertexIndices.length-2:0;	
						
						} else if (line.startsWith("g ")) {
							currGroupName = line.length() > 1 ?
									line.substring(2).trim(): "";
						
							// A repeated group name reuses the existing group, so its faces
							// accumulate together; a new group starts with the current material.
							currGroup = this.findGroup(currGroupName);
							if (currGroup == null){
								currGroup = new ObjGroup(this, currGroupName);
								currGroup.materialName = currMtlName;
								currGroup.materialIndex = currMaterialId;
								this.groups.add(currGroup);
							}
						} else if ((line.startsWith("usemtl"))) {
							currMtlName = line.length() > 7 ? line.substring(7).trim() :
								line.replace("usemtl", "").trim();
							
							if (this.materialLib == null)
								currMaterialId = -1;
							else
								currMaterialId = this.materialLib.indexOf(currMtlName);
							// The group takes the latest usemtl, while each face keeps the id in
							// force when it was read.
							currGroup.materialName = currMtlName;
							currGroup.materialIndex = currMaterialId;
						} else if ((line.startsWith("mtllib"))) {
							// The last mtllib name seen is stored, with a leading ./ removed.
							this.mtlFileName = line.length() > 7 ? line.substring(7).trim():
								line.replace("mtllib","").trim();
							
							if (mtlFileName.startsWith("./")){
								mtlFileName = mtlFileName.substring(2);
							}
							
							// The library is built from the mtl stream only at the first mtllib
							// line; later usemtl lines resolve against it.
							if (this.materialLib == null){
								this.materialLib = new MaterialLibrary(mtl);
							}
						}// else if
					} catch (Exception ex) {
						// A line that does not parse is skipped; the lines and streams after it
						// are still read.
						Log.e("Open", ex.toString());
					}
				}
			
				reader.close();	
			}
		} catch(Exception ex){
			// A read failure ends reading of that stream and any later ones; what was read stays.
			Log.e("Open", ex.toString());
		}
		
		// Walks backwards so removing a group does not shift the indices still to visit.
		for (int i = this.groups.size() - 1; i >= 0; i--) {
			ArrayList groupFaces = getGroupFaces(i);
			if (groupFaces.size() <= 0) {
				this.groups.remove(i);
			}
		}
		computeBounds();
		timer.logElapsed("********* End Open ");
	}
	
	
	private void computeBounds() {
		// Bounds start at zero, so the box always contains the origin: x values from 2 to 5 give
		// minX 0 and maxX 5. Only vertices used by faces in kept groups count.
		minX = (maxX = minY = maxY = minZ = maxZ = 0.0f);
		for (int i = 0; i < this.groups.size(); i++) {
			for (FaceIndices fii : (ArrayList<FaceIndices>) ((ObjGroup) this.groups.get(i)).faces) {
				for (int fIndex : fii.vertexIndices) {
					float[] v = (float[]) this.vertices.get(fIndex);
					if (v[0] > this.maxX)
						this.maxX = v[0];
					if (v[0] < this.minX)
						this.minX = v[0];
					if (v[1] > this.maxY)
						this.maxY = v[1];
					if (v[1] < this.minY)
						this.minY = v[1];
					if (v[2] > this.maxZ)
						this.maxZ = v[2];
					if (v[2] < this.minZ)
						this.minZ = v[2];
				}
			}
		}
	}


	
	private FaceIndices parseFace(String line) {
		// Drops the leading f and space, then splits on single spaces into one token per corner.
		String[] tokens = line.substring(2).replaceAll("''", " ").split(" ");

		// Rows hold vertex, texture and normal indices, one column per corner.
		int[][] data = new int[3][tokens.length];

		for (int i = 0; i < tokens.length; i++) {
			// An empty texture slot is filled with 0, so 3//5 splits into 3, 0 and 5 and its
			// texture index becomes -1; slots a token lacks stay 0.
			String[] parts = tokens[i].replaceAll("//", "/0/").split("/");

			if (parts.length > 0){
				data[0][i] = parseIndex(parts[0], this.vertexCount);
				}
			if (parts.length > 1){
				data[1][i] = parseIndex(parts[1], this.texCoordCount);
				}
			if (parts.length > 2){
				data[2][i] = parseIndex(parts[2], this.normalCount);
				}
		}// for

		return new FaceIndices(data[0], data[1], data[2]);
	}
	
	/**
	 * Returns the group's own face list, so changes to it affect the group.
	 */
	public final ArrayList getGroupFaces(int groupIndex) {
		return ((ObjGroup) this.groups.get(groupIndex)).faces;
	}

	
}
