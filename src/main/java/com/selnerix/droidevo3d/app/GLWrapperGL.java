/*
 * Mirrors an OpenGL ES 1.0 context: every GL10 call is forwarded unchanged to the wrapped GL, and
 * the calls that change a matrix also apply the same change to one of three MatrixStack copies.
 * That lets code read the current matrix back through loadMatrix without querying the driver.
 * glMatrixMode picks the stack that later matrix calls update, and each mirrored call forwards to
 * the driver before it touches the stack. The copies stay in step only while every matrix call
 * goes through this wrapper. A matrix change made on the wrapped GL object directly is never seen,
 * and loadMatrix would then return an out-of-date matrix.
 */
package com.selnerix.droidevo3d.app;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL10 that passes every call to the GL it wraps and tracks the modelview, projection and texture
 * matrices on a MatrixStack each, so the current matrix can be read back with loadMatrix.
 */
public final class GLWrapperGL implements GL10 {

    /**
     * The driver that every call is forwarded to. The constructor casts its argument, so a GL
     * object that is not a GL10 fails with a ClassCastException at construction.
     */
    private final GL10 gl;
    /**
     * There is one tracked stack per GL matrix mode, so a push or pop in one mode leaves the other
     * two untouched, as GL itself does.
     */
    private final MatrixStack modelview = new MatrixStack();
    private final MatrixStack projection = new MatrixStack();
    private final MatrixStack texture = new MatrixStack();
    /**
     * This is the stack that matrix calls update. It starts as modelview, which is GL's default
     * matrix mode, and only glMatrixMode changes it.
     */
    private MatrixStack current = modelview;

    public GLWrapperGL(GL gl) {
        this.gl = (GL10) gl;
    }

    /** Copies the tracked matrix of the current matrix mode into m. */
    public final void loadMatrix(float[] m) {
        // The result depends on the last glMatrixMode call. After glMatrixMode(GL_PROJECTION)
        // followed by glOrthof, this returns the tracked projection matrix, not the modelview one.
        current.getMatrix(m);
    }

    public void glActiveTexture(int a) {
        // Calls like this one, which set no matrix, are only forwarded and leave every stack
        // unchanged.
        gl.glActiveTexture(a);
    }

    public void glAlphaFunc(int a, float b) {
        gl.glAlphaFunc(a, b);
    }

    public void glAlphaFuncx(int a, int b) {
        gl.glAlphaFuncx(a, b);
    }

    public void glBindTexture(int a, int b) {
        gl.glBindTexture(a, b);
    }

    public void glBlendFunc(int a, int b) {
        gl.glBlendFunc(a, b);
    }

    public void glClear(int a) {
        gl.glClear(a);
    }

    public void glClearColor(float a, float b, float c, float d) {
        gl.glClearColor(a, b, c, d);
    }

    public void glClearColorx(int a, int b, int c, int d) {
        gl.glClearColorx(a, b, c, d);
    }

    public void glClearDepthf(float a) {
        gl.glClearDepthf(a);
    }

    public void glClearDepthx(int a) {
        gl.glClearDepthx(a);
    }

    public void glClearStencil(int a) {
        gl.glClearStencil(a);
    }

    public void glClientActiveTexture(int a) {
        gl.glClientActiveTexture(a);
    }

    public void glColor4f(float a, float b, float c, float d) {
        gl.glColor4f(a, b, c, d);
    }

    public void glColor4x(int a, int b, int c, int d) {
        gl.glColor4x(a, b, c, d);
    }

    public void glColorMask(boolean a, boolean b, boolean c, boolean d) {
        gl.glColorMask(a, b, c, d);
    }

    public void glColorPointer(int a, int b, int c, Buffer d) {
        gl.glColorPointer(a, b, c, d);
    }

    public void glCompressedTexImage2D(int a, int b, int c, int d, int e, int f, int g, Buffer h) {
        gl.glCompressedTexImage2D(a, b, c, d, e, f, g, h);
    }

    public void glCompressedTexSubImage2D(int a, int b, int c, int d, int e, int f, int g, int h, Buffer i) {
        gl.glCompressedTexSubImage2D(a, b, c, d, e, f, g, h, i);
    }

    public void glCopyTexImage2D(int a, int b, int c, int d, int e, int f, int g, int h) {
        gl.glCopyTexImage2D(a, b, c, d, e, f, g, h);
    }

    public void glCopyTexSubImage2D(int a, int b, int c, int d, int e, int f, int g, int h) {
        gl.glCopyTexSubImage2D(a, b, c, d, e, f, g, h);
    }

    public void glCullFace(int a) {
        gl.glCullFace(a);
    }

    public void glDeleteTextures(int a, int[] b, int c) {
        gl.glDeleteTextures(a, b, c);
    }

    public void glDeleteTextures(int a, IntBuffer b) {
        gl.glDeleteTextures(a, b);
    }

    public void glDepthFunc(int a) {
        gl.glDepthFunc(a);
    }

    public void glDepthMask(boolean a) {
        gl.glDepthMask(a);
    }

    public void glDepthRangef(float a, float b) {
        gl.glDepthRangef(a, b);
    }

    public void glDepthRangex(int a, int b) {
        gl.glDepthRangex(a, b);
    }

    public void glDisable(int a) {
        gl.glDisable(a);
    }

    public void glDisableClientState(int a) {
        gl.glDisableClientState(a);
    }

    public void glDrawArrays(int a, int b, int c) {
        gl.glDrawArrays(a, b, c);
    }

    public void glDrawElements(int a, int b, int c, Buffer d) {
        gl.glDrawElements(a, b, c, d);
    }

    public void glEnable(int a) {
        gl.glEnable(a);
    }

    public void glEnableClientState(int a) {
        gl.glEnableClientState(a);
    }

    public void glFinish() {
        gl.glFinish();
    }

    public void glFlush() {
        gl.glFlush();
    }

    public void glFogf(int a, float b) {
        gl.glFogf(a, b);
    }

    public void glFogfv(int a, float[] b, int c) {
        gl.glFogfv(a, b, c);
    }

    public void glFogfv(int a, FloatBuffer b) {
        gl.glFogfv(a, b);
    }

    public void glFogx(int a, int b) {
        gl.glFogx(a, b);
    }

    public void glFogxv(int a, int[] b, int c) {
        gl.glFogxv(a, b, c);
    }

    public void glFogxv(int a, IntBuffer b) {
        gl.glFogxv(a, b);
    }

    public void glFrontFace(int a) {
        gl.glFrontFace(a);
    }

    public void glFrustumf(float a, float b, float c, float d, float e, float f) {
        // The driver is called first and the current stack then applies the same frustum with the
        // same six arguments, so both end up with the same matrix.
        gl.glFrustumf(a, b, c, d, e, f);
        current.frustum(a, b, c, d, e, f);
    }

    public void glFrustumx(int a, int b, int c, int d, int e, int f) {
        gl.glFrustumx(a, b, c, d, e, f);
        // The fixed-point variants take GL ES fixed-point values, so the stack is updated through
        // its matching fixed-point method rather than the float one.
        current.frustumFixed(a, b, c, d, e, f);
    }

    public void glGenTextures(int a, int[] b, int c) {
        gl.glGenTextures(a, b, c);
    }

    public void glGenTextures(int a, IntBuffer b) {
        gl.glGenTextures(a, b);
    }

    public int glGetError() {
        // Driver errors show up only here. The mirrored matrix calls update their stack without
        // checking for them.
        return gl.glGetError();
    }

    public void glGetIntegerv(int a, int[] b, int c) {
        gl.glGetIntegerv(a, b, c);
    }

    public void glGetIntegerv(int a, IntBuffer b) {
        gl.glGetIntegerv(a, b);
    }

    public String glGetString(int a) {
        return gl.glGetString(a);
    }

    public void glHint(int a, int b) {
        gl.glHint(a, b);
    }

    public void glLightModelf(int a, float b) {
        gl.glLightModelf(a, b);
    }

    public void glLightModelfv(int a, float[] b, int c) {
        gl.glLightModelfv(a, b, c);
    }

    public void glLightModelfv(int a, FloatBuffer b) {
        gl.glLightModelfv(a, b);
    }

    public void glLightModelx(int a, int b) {
        gl.glLightModelx(a, b);
    }

    public void glLightModelxv(int a, int[] b, int c) {
        gl.glLightModelxv(a, b, c);
    }

    public void glLightModelxv(int a, IntBuffer b) {
        gl.glLightModelxv(a, b);
    }

    public void glLightf(int a, int b, float c) {
        gl.glLightf(a, b, c);
    }

    public void glLightfv(int a, int b, float[] c, int d) {
        gl.glLightfv(a, b, c, d);
    }

    public void glLightfv(int a, int b, FloatBuffer c) {
        gl.glLightfv(a, b, c);
    }

    public void glLightx(int a, int b, int c) {
        gl.glLightx(a, b, c);
    }

    public void glLightxv(int a, int b, int[] c, int d) {
        gl.glLightxv(a, b, c, d);
    }

    public void glLightxv(int a, int b, IntBuffer c) {
        gl.glLightxv(a, b, c);
    }

    public void glLineWidth(float a) {
        gl.glLineWidth(a);
    }

    public void glLineWidthx(int a) {
        gl.glLineWidthx(a);
    }

    public void glLoadIdentity() {
        gl.glLoadIdentity();
        // Resets only the stack of the current mode, in the same way glLoadIdentity resets only
        // the current GL matrix.
        current.loadIdentity();
    }

    public void glLoadMatrixf(float[] a, int b) {
        gl.glLoadMatrixf(a, b);
        // The offset is passed on as well, so the stack reads its values from the same position in
        // the array that the driver read from.
        current.setMatrix(a, b);
    }

    public void glLoadMatrixf(FloatBuffer a) {
        gl.glLoadMatrixf(a);
        // duplicate gives the stack its own position and limit over the same contents, so reading
        // it leaves the caller's buffer position where the driver call left it.
        current.loadFloatBuffer(a.duplicate());
    }

    public void glLoadMatrixx(int[] a, int b) {
        gl.glLoadMatrixx(a, b);
        // The fixed-point array and its offset go to the stack's fixed-point loader, matching
        // glLoadMatrixx.
        current.loadFixedArray(a, b);
    }

    public void glLoadMatrixx(IntBuffer a) {
        gl.glLoadMatrixx(a);
        // This is duplicated for the same reason as the float buffer: the stack reads without
        // moving the caller's buffer position.
        current.loadIntBuffer(a.duplicate());
    }

    public void glLogicOp(int a) {
        gl.glLogicOp(a);
    }

    public void glMaterialf(int a, int b, float c) {
        gl.glMaterialf(a, b, c);
    }

    public void glMaterialfv(int a, int b, float[] c, int d) {
        gl.glMaterialfv(a, b, c, d);
    }

    public void glMaterialfv(int a, int b, FloatBuffer c) {
        gl.glMaterialfv(a, b, c);
    }

    public void glMaterialx(int a, int b, int c) {
        gl.glMaterialx(a, b, c);
    }

    public void glMaterialxv(int a, int b, int[] c, int d) {
        gl.glMaterialxv(a, b, c, d);
    }

    public void glMaterialxv(int a, int b, IntBuffer c) {
        gl.glMaterialxv(a, b, c);
    }

    public void glMatrixMode(int a) {
        gl.glMatrixMode(a);
        // GL_PROJECTION and GL_TEXTURE each select their own stack, and any other value selects
        // modelview. For example, after glMatrixMode(GL_TEXTURE) a glRotatef call rotates the
        // tracked texture matrix.
        current = a == GL_PROJECTION ? projection : a == GL_TEXTURE ? texture : modelview;
    }

    public void glMultMatrixf(float[] a, int b) {
        gl.glMultMatrixf(a, b);
        // Multiplies the current tracked matrix by the given one, in the same way the driver
        // applies glMultMatrixf.
        current.multiply(a, b);
    }

    public void glMultMatrixf(FloatBuffer a) {
        gl.glMultMatrixf(a);
        // The stack reads a duplicate, so the caller's buffer position is not moved by the
        // tracking.
        current.multiplyFloatBuffer(a.duplicate());
    }

    public void glMultMatrixx(int[] a, int b) {
        gl.glMultMatrixx(a, b);
        // Fixed-point matrix from the array at offset b, applied in the same way by the stack's
        // fixed-point multiply.
        current.multiplyFixedArray(a, b);
    }

    public void glMultMatrixx(IntBuffer a) {
        gl.glMultMatrixx(a);
        // This is duplicated like the other buffer overloads before the stack reads it.
        current.multiplyIntBuffer(a.duplicate());
    }

    public void glMultiTexCoord4f(int a, float b, float c, float d, float e) {
        gl.glMultiTexCoord4f(a, b, c, d, e);
    }

    public void glMultiTexCoord4x(int a, int b, int c, int d, int e) {
        gl.glMultiTexCoord4x(a, b, c, d, e);
    }

    public void glNormal3f(float a, float b, float c) {
        gl.glNormal3f(a, b, c);
    }

    public void glNormal3x(int a, int b, int c) {
        gl.glNormal3x(a, b, c);
    }

    public void glNormalPointer(int a, int b, Buffer c) {
        gl.glNormalPointer(a, b, c);
    }

    public void glOrthof(float a, float b, float c, float d, float e, float f) {
        gl.glOrthof(a, b, c, d, e, f);
        // Orthographic projection, applied to whichever stack is current, usually projection.
        current.ortho(a, b, c, d, e, f);
    }

    public void glOrthox(int a, int b, int c, int d, int e, int f) {
        gl.glOrthox(a, b, c, d, e, f);
        current.orthoFixed(a, b, c, d, e, f);
    }

    public void glPixelStorei(int a, int b) {
        gl.glPixelStorei(a, b);
    }

    public void glPointSize(float a) {
        gl.glPointSize(a);
    }

    public void glPointSizex(int a) {
        gl.glPointSizex(a);
    }

    public void glPolygonOffset(float a, float b) {
        gl.glPolygonOffset(a, b);
    }

    public void glPolygonOffsetx(int a, int b) {
        gl.glPolygonOffsetx(a, b);
    }

    public void glPopMatrix() {
        gl.glPopMatrix();
        // Pops the stack of the current mode only. A push made in modelview and a pop made after
        // switching to projection act on different stacks, as in GL.
        current.pop();
    }

    public void glPushMatrix() {
        gl.glPushMatrix();
        // Saves a copy of the current tracked matrix on the current mode's stack, alongside the
        // driver's own push.
        current.push();
    }

    public void glReadPixels(int a, int b, int c, int d, int e, int f, Buffer g) {
        gl.glReadPixels(a, b, c, d, e, f, g);
    }

    public void glRotatef(float a, float b, float c, float d) {
        gl.glRotatef(a, b, c, d);
        // Per GL, the angle is in degrees and (b, c, d) is the axis. The stack applies the same
        // rotation after the driver has.
        current.rotate(a, b, c, d);
    }

    public void glRotatex(int a, int b, int c, int d) {
        gl.glRotatex(a, b, c, d);
        current.rotateFixed(a, b, c, d);
    }

    public void glSampleCoverage(float a, boolean b) {
        gl.glSampleCoverage(a, b);
    }

    public void glSampleCoveragex(int a, boolean b) {
        gl.glSampleCoveragex(a, b);
    }

    public void glScalef(float a, float b, float c) {
        gl.glScalef(a, b, c);
        // Scales the tracked matrix by the same three factors the driver receives.
        current.scale(a, b, c);
    }

    public void glScalex(int a, int b, int c) {
        gl.glScalex(a, b, c);
        current.scaleFixed(a, b, c);
    }

    public void glScissor(int a, int b, int c, int d) {
        gl.glScissor(a, b, c, d);
    }

    public void glShadeModel(int a) {
        gl.glShadeModel(a);
    }

    public void glStencilFunc(int a, int b, int c) {
        gl.glStencilFunc(a, b, c);
    }

    public void glStencilMask(int a) {
        gl.glStencilMask(a);
    }

    public void glStencilOp(int a, int b, int c) {
        gl.glStencilOp(a, b, c);
    }

    public void glTexCoordPointer(int a, int b, int c, Buffer d) {
        gl.glTexCoordPointer(a, b, c, d);
    }

    public void glTexEnvf(int a, int b, float c) {
        gl.glTexEnvf(a, b, c);
    }

    public void glTexEnvfv(int a, int b, float[] c, int d) {
        gl.glTexEnvfv(a, b, c, d);
    }

    public void glTexEnvfv(int a, int b, FloatBuffer c) {
        gl.glTexEnvfv(a, b, c);
    }

    public void glTexEnvx(int a, int b, int c) {
        gl.glTexEnvx(a, b, c);
    }

    public void glTexEnvxv(int a, int b, int[] c, int d) {
        gl.glTexEnvxv(a, b, c, d);
    }

    public void glTexEnvxv(int a, int b, IntBuffer c) {
        gl.glTexEnvxv(a, b, c);
    }

    public void glTexImage2D(int a, int b, int c, int d, int e, int f, int g, int h, Buffer i) {
        gl.glTexImage2D(a, b, c, d, e, f, g, h, i);
    }

    public void glTexParameterf(int a, int b, float c) {
        gl.glTexParameterf(a, b, c);
    }

    public void glTexParameterx(int a, int b, int c) {
        gl.glTexParameterx(a, b, c);
    }

    public void glTexSubImage2D(int a, int b, int c, int d, int e, int f, int g, int h, Buffer i) {
        gl.glTexSubImage2D(a, b, c, d, e, f, g, h, i);
    }

    public void glTranslatef(float a, float b, float c) {
        gl.glTranslatef(a, b, c);
        // Translation is applied to the tracked matrix with the same offsets, keeping it equal to
        // the driver's.
        current.translate(a, b, c);
    }

    public void glTranslatex(int a, int b, int c) {
        gl.glTranslatex(a, b, c);
        current.translateFixed(a, b, c);
    }

    public void glVertexPointer(int a, int b, int c, Buffer d) {
        gl.glVertexPointer(a, b, c, d);
    }

    public void glViewport(int a, int b, int c, int d) {
        // The viewport is not part of any matrix stack, so it is only forwarded.
        gl.glViewport(a, b, c, d);
    }
}
