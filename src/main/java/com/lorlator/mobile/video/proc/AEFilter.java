/*
 * GLES 2.0 filter that applies an exposure-style correction to a frame held as three
 * single-channel Y, U and V textures. onInit() compiles the shader pair and caches attribute and
 * uniform locations, and checkReady() turns the filter off when the program failed to build.
 * drawFrame() renders a four-vertex triangle strip into the given framebuffer with the current
 * avgLum uniform. The fragment shader converts to RGB, scales by 0.5 over avgLum, compresses
 * highlights and converts back to YUV. releaseProgram() deletes the program once and marks it -1.
 */
package com.lorlator.mobile.video.proc;

import android.opengl.GLES20;
import android.util.Log;

public class AEFilter extends GlFilter {
    /**
     * Average luminance fed to the shader; the shader adds 0.001 to it, so a value of 0 gives a
     * scale of 500 instead of a division by zero.
     */
    private float avgLum;
    private int programId;
    private int positionLoc;
    private int texCoordLoc;
    private int samplerYLoc;
    private int samplerULoc;
    private int samplerVLoc;
    private int avgLumLoc;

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
        // Worked example for one channel: with avgLum 0.5 the scale is 0.5/0.501, about 0.998, so
        // a value of 1.0 stays about 1.0. It then becomes 1.0*(1+1/1.5), about 1.667, and
        // 1.667/2.667, about 0.625. Both colour matrices use the BT.601 video-range coefficients,
        // with Y offset by 1/16 and chroma by 1/2.
        String fragmentShaderString =
                "precision mediump float;" +
                "uniform sampler2D SamplerY;" +
                "uniform sampler2D SamplerU;" +
                "uniform sampler2D SamplerV;" +
                "uniform lowp float avgLum;" +
                "varying vec2 textureCoordinate;" + 
                "void main()" +
                "{" + 
                "    const float MIDDLE_GREY = 0.5;" + 
                "    const float FUDGE = 0.001;" + 
                "    const float L_WHITE = 1.5;" + 
                "    mediump vec3 yuv;" + 
                "    mediump vec3 rgb;" + 
                "\t  mediump vec3 res;" + 
                "        yuv.x = texture2D(SamplerY, textureCoordinate).r;" + 
                "        yuv.y = texture2D(SamplerU, textureCoordinate).r;" + 
                "        yuv.z = texture2D(SamplerV, textureCoordinate).r;" + 
                "        yuv.xyz = yuv.xyz + vec3(-0.0625, -0.5, -0.5);" +
                "        rgb = mat3(  1.164,   1.164,   1.164, " + 
                "                        0,   -.391,   2.018, " + 
                "                    1.596,   -.813,       0) * yuv;" + 
                "        rgb*= MIDDLE_GREY / (FUDGE + avgLum);" +
                "        rgb *= (1.0 + rgb / L_WHITE);" +
                "        rgb /= (1.0 + rgb);" +
                "        res.x =  (0.257 * rgb.x) + (0.504 * rgb.y) + (0.098 * rgb.z) + 0.0625 ;" + 
                "        res.y  = (0.439 * rgb.x) - (0.368 * rgb.y) - (0.071 * rgb.z) + 0.500;" + 
                "        res.z = -(0.148 * rgb.x) - (0.291 * rgb.y) + (0.439 * rgb.z) + 0.500;" + 
                "        gl_FragColor = vec4(res,1.0);" + 
                "}";
        programId = createProgram(vertexShaderString, fragmentShaderString);
        // createProgram reports failure with -1; the locations are then left unset and
        // checkReady() disables the filter.
        if ( programId == -1 ) {
            Log.e("preproc", "Cannot build shader program in function onInit of class AEFilter");
        } else {
            positionLoc = GLES20.glGetAttribLocation(programId, "position");
            texCoordLoc = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
            samplerYLoc = GLES20.glGetUniformLocation(programId, "SamplerY");
            samplerULoc = GLES20.glGetUniformLocation(programId, "SamplerU");
            samplerVLoc = GLES20.glGetUniformLocation(programId, "SamplerV");
            avgLumLoc = GLES20.glGetUniformLocation(programId, "avgLum");
        }
    }
    
    @Override
    protected void checkReady() {
        // Disables the filter only when the program failed to build.
        if ( programId == -1 )
            enabled = false;
    }
    
    @Override
    protected void releaseProgram() {
        // Only a built program is deleted, and setting -1 makes a second call do nothing.
        if ( programId > 0 ) {
            GLES20.glDeleteProgram(programId);
            programId = -1;
        }
    }
    
    /**
     * Draws nothing while disabled. inputTextureIds must hold the Y, U and V texture ids at
     * indices 0, 1 and 2; when entry 0 is -1 all texture binding is skipped.
     */
    @Override
    public void drawFrame( int[] inputTextureIds, int targetFrameBuffer ) {
        if ( enabled ) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFrameBuffer);
            GLES20.glUseProgram(programId);
            
            vertexBuffer.position(0);
            // Two floats per vertex from the shared buffers, which are rewound first because GL
            // starts reading at the buffer's current position.
            GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glEnableVertexAttribArray(positionLoc);
            
            texCoordBuffer.position(0);
            GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
            GLES20.glEnableVertexAttribArray(texCoordLoc);
            
            if ( inputTextureIds[0] != -1 ) {
                // Each plane goes to its own texture unit, and its sampler uniform is set to that
                // unit number.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTextureIds[0]);
                GLES20.glUniform1i(samplerYLoc, 0);
                
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTextureIds[1]);
                GLES20.glUniform1i(samplerULoc, 1);
                
                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTextureIds[2]);
                GLES20.glUniform1i(samplerVLoc, 2);
            }
            
            GLES20.glUniform1f(avgLumLoc, avgLum);
            
            // Four vertices drawn as a triangle strip form the two triangles of one quad.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            
            GLES20.glFlush();
            GLES20.glDisableVertexAttribArray(positionLoc);
            GLES20.glDisableVertexAttribArray(texCoordLoc);
        }
    }
    
    @Override
    public int inputCount() {
        return 2;
    }
    
    @Override
    public int outputCount() {
        return 2;
    }
    
    @Override
    public boolean supportsResize( int newWidth, int newHeight ) {
        return false;
    }

    private static native float calcAvgLum(byte[] data,
            int start, int count, int width, int height, int stride, int type);
}
