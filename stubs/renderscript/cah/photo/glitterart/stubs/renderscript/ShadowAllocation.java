// Stand-in for RenderScript's blur under the Robolectric host: the host has no RenderScript
// driver, so an Allocation made from a bitmap keeps that bitmap's pixels here on the Java side.
package cah.photo.glitterart.stubs.renderscript;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RSIllegalArgumentException;
import android.renderscript.RenderScript;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * An allocation created from a bitmap is tied to that bitmap. Until a kernel writes into it, its
 * contents are the bitmap's pixels; a kernel's result is held here until copyTo hands it out.
 */
@Implements(Allocation.class)
public class ShadowAllocation {
    private Bitmap bitmap;
    private int[] pixels;

    @Implementation
    protected static Allocation createFromBitmap(RenderScript rs, Bitmap b) {
        // The framework still builds the Allocation object; Robolectric's own RenderScript shadow
        // gives it an id.
        Allocation allocation = reflector(AllocationReflector.class).createFromBitmap(rs, b);
        ShadowAllocation shadow = Shadow.extract(allocation);
        shadow.bitmap = b;
        return allocation;
    }

    @Implementation
    protected void copyTo(Bitmap b) {
        // Only the size is checked here; the framework also rejects a bitmap whose format differs.
        if (b.getWidth() != getWidth() || b.getHeight() != getHeight()) {
            throw new RSIllegalArgumentException("Cannot update allocation from bitmap, sizes mismatch");
        }
        b.setPixels(getPixels(), 0, getWidth(), 0, 0, getWidth(), getHeight());
    }

    int getWidth() {
        return bitmap.getWidth();
    }

    int getHeight() {
        return bitmap.getHeight();
    }

    /** Returns the allocation's contents as ARGB pixels, row by row. */
    int[] getPixels() {
        if (pixels != null) {
            return pixels.clone();
        }
        int[] data = new int[getWidth() * getHeight()];
        bitmap.getPixels(data, 0, getWidth(), 0, 0, getWidth(), getHeight());
        return data;
    }

    /** Stores a kernel's result as the allocation's contents. */
    void setPixels(int[] data) {
        pixels = data;
    }

    @ForType(Allocation.class)
    interface AllocationReflector {
        @Static
        @Direct
        Allocation createFromBitmap(RenderScript rs, Bitmap b);
    }
}
