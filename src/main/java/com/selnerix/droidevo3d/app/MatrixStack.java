/*
 * Keeps a stack of 4x4 float matrices in one flat array, with the current matrix at offset
 * stackTop. Transform methods change the current matrix through android.opengl.Matrix, push copies
 * it one level up, and pop falls back to the copy below. Each Fixed method and each int loader
 * scales its ints by 1/65536 and then does what the float form does. Two scratch slots in
 * tempMatrix keep the operands of each multiplication apart from its result.
 */
package com.selnerix.droidevo3d.app;

import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public final class MatrixStack {

    /**
     * 32 slots of 16 floats each (8*16*4 = 512 floats).
     */
    private float[] matrixStack = new float[8 * 16 * 4];
    /**
     * Scratch space for two matrices, at offsets 0 and 16.
     */
    private float[] tempMatrix = new float[8 * 4];
    /**
     * Float index of the current matrix, always a multiple of 16, from 0 up to 496.
     */
    private int stackTop;

    public MatrixStack() {
        super();
        this.loadIdentity();
    }

    /**
     * i counts whole matrices; starting from top 0, 31 pushes reach top 496 and the next one
     * throws overflow, while a pop at top 0 throws underflow.
     */
    private void checkBounds(int i) {
        final int newTop = this.stackTop + i*16;
        if (newTop < 0) throw new IllegalArgumentException("stack underflow");
        if (newTop + 16 > this.matrixStack.length) throw new IllegalArgumentException("stack overflow");
    }

    /**
     * frustumM writes a new projection into the top slot, replacing it rather than multiplying it
     * in; ortho does the same.
     */
    public final void frustum(float l, float r, float b, float t, float n, float f) {
        Matrix.frustumM(this.matrixStack, this.stackTop, l, r, b, t, n, f);
    }

    private void shiftTop(int i) {
        this.stackTop += i*16;
    }

    public final void loadIdentity() {
        Matrix.setIdentityM(this.matrixStack, this.stackTop);
    }

    public final void scale(float sx, float sy, float sz) {
        Matrix.scaleM(this.matrixStack, this.stackTop, sx, sy, sz);
    }

    public final void rotate(float angle, float vx, float vy, float vz) {
        Matrix.setRotateM(this.tempMatrix, 0, angle, vx, vy, vz);
        // The current matrix is copied out first because multiplyMM's result must not overlap its
        // inputs; the product is current times rotation.
        System.arraycopy(this.matrixStack, this.stackTop, this.tempMatrix, 16, 16);
        Matrix.multiplyMM(this.matrixStack, this.stackTop, this.tempMatrix, 16, this.tempMatrix, 0);
    }

    public final void scaleFixed(int sx, int sy, int sz) {
        // 1.52587890625E-05 is 1/65536, so a fixed input of 65536 becomes 1.0 and 32768 becomes
        // 0.5.
        this.scale(sx * 1.52587890625E-05f, sy * 1.52587890625E-05f, sz * 1.52587890625E-05f);
    }

    public final void rotateFixed(int angle, int vx, int vy, int vz) {
        this.rotate(angle * 1.52587890625E-05f, vx * 1.52587890625E-05f, vy * 1.52587890625E-05f, vz * 1.52587890625E-05f);
    }

    public final void frustumFixed(int l, int r, int b, int t, int n, int f) {
        this.frustum(l * 1.52587890625E-05f, r * 1.52587890625E-05f, b * 1.52587890625E-05f, t * 1.52587890625E-05f, n * 1.52587890625E-05f, f * 1.52587890625E-05f);
    }

    public final void loadFloatBuffer(FloatBuffer buf) {
        // Overwrites the top matrix and moves the buffer's position forward by 16.
        buf.get(this.matrixStack, this.stackTop, 16);
    }

    public final void loadIntBuffer(IntBuffer buf) {
        for (int i = 0; i < 16; ++i) {
            this.matrixStack[this.stackTop + i] = buf.get() * 1.52587890625E-05f;
        }
    }

    public final void getMatrix(float[] mat) {
        System.arraycopy(this.matrixStack, this.stackTop, mat, 0, 16);
    }

    public final void setMatrix(float[] mat, int ofs) {
        System.arraycopy(mat, ofs, this.matrixStack, this.stackTop, 16);
    }

    public final void loadFixedArray(int[] mat, int ofs) {
        for (int i = 0; i < 16; ++i) {
            this.matrixStack[this.stackTop + i] = mat[ofs + i] * 1.52587890625E-05f;
        }
    }

    public final void pop() {
        // Pop only moves the index; the discarded slot is overwritten by the next push.
        this.checkBounds(-1);
        this.shiftTop(-1);
    }

    public final void translate(float dx, float dy, float dz) {
        Matrix.translateM(this.matrixStack, this.stackTop, dx, dy, dz);
    }

    public final void ortho(float l, float r, float b, float t, float n, float f) {
        Matrix.orthoM(this.matrixStack, this.stackTop, l, r, b, t, n, f);
    }

    public final void translateFixed(int dx, int dy, int dz) {
        this.translate(dx * 1.52587890625E-05f, dy * 1.52587890625E-05f, dz * 1.52587890625E-05f);
    }

    public final void orthoFixed(int l, int r, int b, int t, int n, int f) {
        this.ortho(l * 1.52587890625E-05f, r * 1.52587890625E-05f, b * 1.52587890625E-05f, t * 1.52587890625E-05f, n * 1.52587890625E-05f, f * 1.52587890625E-05f);
    }

    public final void multiplyFloatBuffer(FloatBuffer buf) {
        // Loading into slot 16 keeps the operand clear of slot 0, where multiply saves the current
        // matrix.
        buf.get(this.tempMatrix, 16, 16);
        this.multiply(this.tempMatrix, 16);
    }

    public final void multiplyIntBuffer(IntBuffer buf) {
        for (int i = 0; i < 16; ++i) {
            this.tempMatrix[i + 16] = buf.get() * 1.52587890625E-05f;
        }
        this.multiply(this.tempMatrix, 16);
    }

    public final void multiply(float[] mat, int ofs) {
        // Saves the current matrix to scratch slot 0 so the product, current times mat, can be
        // written back over the top slot.
        System.arraycopy(this.matrixStack, this.stackTop, this.tempMatrix, 0, 16);
        Matrix.multiplyMM(this.matrixStack, this.stackTop, this.tempMatrix, 0, mat, ofs);
    }

    public final void multiplyFixedArray(int[] mat, int ofs) {
        for (int i = 0; i < 16; ++i) {
            this.tempMatrix[i + 16] = mat[ofs + i] * 1.52587890625E-05f;
        }
        this.multiply(this.tempMatrix, 16);
    }

    public final void push() {
        this.checkBounds(1);
        // The new top starts as a copy of the matrix below, so later changes are undone by pop.
        System.arraycopy(this.matrixStack, this.stackTop, this.matrixStack, this.stackTop + 16, 16);
        this.shiftTop(1);
    }
}
