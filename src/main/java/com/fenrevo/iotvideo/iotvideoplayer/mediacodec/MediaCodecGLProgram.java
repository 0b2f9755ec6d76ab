/*
 * Compiles a shader pair that samples an external OES texture, creates that texture, and draws it
 * as one quad using the SurfaceTexture's transform. surfaceCreated must run on a thread with a
 * current GL context before drawFrame. Until a program exists, drawFrame only clears the view to
 * black. The texture id is exposed through getTextureId. drawFrame never calls updateTexImage, so
 * it draws whichever image the texture last latched.
 */
package com.fenrevo.iotvideo.iotvideoplayer.mediacodec;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL program drawing the decoder's external (SurfaceTexture) texture over the whole view.
 */
public class MediaCodecGLProgram {
    /**
     * aTextureCoord gets only two components per vertex, so GL fills z with 0 and w with 1 before
     * the uSTMatrix multiply.
     */
    public static final String VERTEX_SHADER = "uniform mat4 uSTMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n"
            + "}\n";
    /**
     * The extension line must come first so that samplerExternalOES, the sampler an external OES
     * texture needs, is available.
     */
    public static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";
    /** x, y, u, v per vertex of a full-screen strip. */
    public static final float[] VERTICES = {
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f};

    /**
     * One interleaved buffer serves both attributes; drawFrame moves its position to choose which
     * one GL reads.
     */
    public FloatBuffer mVertices;
    public float[] mSTMatrix = new float[16];
    public int mProgram;
    public int mTextureId;
    public int maPositionHandle;
    public int maTextureHandle;
    public int muSTMatrixHandle;

    public MediaCodecGLProgram() {
        // glVertexAttribPointer needs a direct buffer in native byte order. The 16 floats take 64
        // bytes.
        mVertices = ByteBuffer.allocateDirect(VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mVertices.put(VERTICES).position(0);
    }

    public int getTextureId() {
        return mTextureId;
    }

    public void surfaceCreated() {
        mProgram = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        maTextureHandle = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        muSTMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uSTMatrix");
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        // External OES textures accept only NEAREST or LINEAR filtering and CLAMP_TO_EDGE
        // wrapping, so these settings stay within that set.
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    public void drawFrame(SurfaceTexture surfaceTexture) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Clearing comes first so the view still turns black when there is no texture or the
        // program failed to build.
        if (surfaceTexture == null || mProgram == 0) {
            return;
        }
        surfaceTexture.getTransformMatrix(mSTMatrix);
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        mVertices.position(0);
        // A stride of 16 bytes is one vertex of four floats. Position 0 reads x, y and position 2
        // reads u, v, so the second vertex gives (1, -1) and (1, 0).
        GLES20.glVertexAttribPointer(maPositionHandle, 2, GLES20.GL_FLOAT, false, 16, mVertices);
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        mVertices.position(2);
        GLES20.glVertexAttribPointer(maTextureHandle, 2, GLES20.GL_FLOAT, false, 16, mVertices);
        GLES20.glEnableVertexAttribArray(maTextureHandle);
        GLES20.glUniformMatrix4fv(muSTMatrixHandle, 1, false, mSTMatrix, 0);
        // Four vertices drawn as a strip form the triangles (-1,-1),(1,-1),(-1,1) and
        // (1,-1),(-1,1),(1,1), which cover the whole viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // On a compile failure the shader is deleted and 0 is returned, a value GL never uses for
        // a real object.
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // If either shader fails, the whole program is 0, which drawFrame treats as nothing to
        // draw.
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // A link failure also returns 0 after the program is deleted.
        if (linked[0] == 0) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}
