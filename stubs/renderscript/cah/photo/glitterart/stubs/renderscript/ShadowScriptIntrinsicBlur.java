// Stand-in for RenderScript's blur under the Robolectric host: the host has no RenderScript
// driver, so the blur intrinsic's Gaussian blur is computed here in Java.
package cah.photo.glitterart.stubs.renderscript;

import android.renderscript.Allocation;
import android.renderscript.RSIllegalArgumentException;
import android.renderscript.RSInvalidStateException;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Blurs the input allocation into the output one with a Gaussian of the set radius (sigma is 0.4
 * times the radius), one pass across and one down, over all four ARGB channels. Pixels past the
 * border repeat the nearest edge pixel, and the size is kept.
 */
@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {
    private Allocation input;
    private float radius = 5f;

    @Implementation
    protected void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new RSIllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    @Implementation
    protected void setInput(Allocation ain) {
        input = ain;
    }

    @Implementation
    protected void forEach(Allocation aout) {
        if (input == null) {
            throw new RSInvalidStateException("Blur input is not set.");
        }
        ShadowAllocation in = Shadow.extract(input);
        ShadowAllocation out = Shadow.extract(aout);
        int width = in.getWidth();
        int height = in.getHeight();
        if (out.getWidth() != width || out.getHeight() != height) {
            throw new RSIllegalArgumentException("Blur input and output sizes differ.");
        }
        float[] weights = weights();
        int[] across = pass(in.getPixels(), width, height, 1, width, weights);
        out.setPixels(pass(across, height, width, width, 1, weights));
    }

    private float[] weights() {
        float sigma = 0.4f * radius;
        int reach = (int) Math.ceil(radius + 0.5f);
        float[] weights = new float[2 * reach + 1];
        float sum = 0;
        for (int i = -reach; i <= reach; i++) {
            weights[i + reach] = (float) Math.exp(-(i * i) / (2.0 * sigma * sigma));
            sum += weights[i + reach];
        }
        for (int i = 0; i < weights.length; i++) {
            weights[i] /= sum;
        }
        return weights;
    }

    /**
     * Blurs each line of the image along one direction. A line has length pixels spaced step
     * apart, and consecutive lines start lineStep apart.
     */
    private static int[] pass(int[] src, int length, int lines, int step, int lineStep, float[] weights) {
        int[] dst = new int[src.length];
        int reach = weights.length / 2;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                float a = 0, r = 0, g = 0, b = 0;
                for (int k = -reach; k <= reach; k++) {
                    int j = Math.min(length - 1, Math.max(0, i + k));
                    int c = src[start + j * step];
                    float w = weights[k + reach];
                    a += w * (c >>> 24);
                    r += w * ((c >> 16) & 0xff);
                    g += w * ((c >> 8) & 0xff);
                    b += w * (c & 0xff);
                }
                dst[start + i * step] = (channel(a) << 24) | (channel(r) << 16) | (channel(g) << 8) | channel(b);
            }
        }
        return dst;
    }

    private static int channel(float value) {
        return Math.min(255, Math.max(0, Math.round(value)));
    }
}
