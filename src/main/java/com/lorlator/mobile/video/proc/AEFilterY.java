/*
 * Luminance-only version of the exposure filter: it samples just the Y texture, applies the same
 * 0.5/avgLum scale and highlight compression, and writes the result to all three colour channels.
 * It accepts only sources whose level is at least 2, and the parent's checkReady() and
 * releaseProgram() run before its own. checkReady() and drawFrame() also refuse to work when any
 * cached location is negative, since the GL location queries report a missing name with -1.
 */
package com.lorlator.mobile.video.proc;

import android.opengl.GLES20;
import android.util.Log;

public class AEFilterY extends GlFilter {
    private float avgLum;
    private int programId;
    private int positionLoc;
    private int texCoordLoc;
    private int samplerYLoc;
    private int avgLumLoc;

    @Override
    protected boolean canAcceptSource( SourceSurface surface ) {
        return surface.getLevel() >= 2;
    }
    
    @Override
    public int inputCount() {
        return 4;
    }

    @Override
    public int outputCount() {
        return 4;
    }
    
    @Override
    protected void onInit() {
        super.onInit();
        
        String vertexShaderString =
                "attribute vec4 position;\n" + 
                "attribute vec4 inputTextureCoordinate;\n" +        
                " \n" +
                "varying vec2 textureCoordinate;\n" + 
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n"+
                "}";
        // Example: y = 0.5 with avgLum 0.5 scales to about 0.499, then 0.499*(1+0.499/1.5) gives
        // about 0.665, and 0.665/1.665 gives about 0.40; y = 0 stays 0.
        String fragmentShaderString =
                "precision mediump float;" +
                "uniform sampler2D SamplerY;" +
                "uniform lowp float avgLum;" +
                "varying vec2 textureCoordinate;" + 
                "void main()" +
                "{" + 
                "    const float MIDDLE_GREY = 0.5;" + 
                "    const float FUDGE = 0.001;" + 
                "    const float L_WHITE = 1.5;" + 
                "    float y = texture2D(SamplerY, textureCoordinate).x;" + 
                "    y *= MIDDLE_GREY / (FUDGE + avgLum);" +
                "    y *= (1.0 + y / L_WHITE);" +
                "    y /= (1.0 + y);" +
                "    gl_FragColor = vec4(y, y, y, 1.0);" + 
                "}";
        programId = createProgram(vertexShaderString, fragmentShaderString);
        // On failure the locations keep their earlier values, and checkReady() disables the filter
        // through the -1 check alone.
        if ( programId == -1 ) {
            Log.e("preproc", "Cannot build shader program in function onInit of class AEFilter");
        } else {
            positionLoc = GLES20.glGetAttribLocation(programId, "position");
            texCoordLoc = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
            samplerYLoc = GLES20.glGetUniformLocation(programId, "SamplerY");
            avgLumLoc = GLES20.glGetUniformLocation(programId, "avgLum");
        }
    }
    
    @Override
    protected void checkReady() {
        super.checkReady();
        if (programId == -1) {
            enabled = false;
        } else if (positionLoc < 0 || texCoordLoc < 0 || samplerYLoc < 0 || avgLumLoc < 0) {
            // Logs all four locations so the missing one can be identified.
            Log.e("preproc", "AEFilterY: " + positionLoc + ", " + texCoordLoc + ", " + samplerYLoc + ", " + avgLumLoc);
            enabled = false;
        }
    }
    
    @Override
    protected void releaseProgram() {
        super.releaseProgram();
        // Deletes only a built program and sets -1, so a repeated call does nothing.
        if ( programId > 0 ) {
            GLES20.glDeleteProgram(programId);
            programId = -1;
        }
    }
    
    @Override
    public void drawFrame( int[] inputTextureIds, int targetFrameBuffer ) {
        // Checks the build and the locations itself instead of the enabled flag, so it returns
        // without touching GL state when setup failed.
        if ( programId == -1 || positionLoc < 0 || texCoordLoc < 0 || samplerYLoc < 0 || avgLumLoc < 0 ) return;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFrameBuffer);
        GLES20.glUseProgram(programId);
        
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLoc);
        
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        
        // Y is bound on unit 0 only when a texture id is supplied; otherwise the draw samples
        // whatever unit 0 already holds.
        if ( inputTextureIds[0] != -1 ) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTextureIds[0]);
            GLES20.glUniform1i(samplerYLoc, 0);
        }
        
        GLES20.glUniform1f(avgLumLoc, avgLum);
        
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        
        GLES20.glFlush();
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
    }

    @Override
    public boolean supportsResize( int newWidth, int newHeight ) {
        return false;
    }

    private static native float calcAvgLum(byte[] data,
            int start, int count, int width, int height, int stride, int type);
}
