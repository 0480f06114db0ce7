/*
 * Immutable value of four integer edge offsets. A factory reuses one shared all-zero instance, and
 * equality and hashing compare all four fields.
 */
package app.graphics;

public final class Insets2 {

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public static final Insets2 EMPTY = new Insets2(0,0,0,0);

    public Insets2(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Returns the shared EMPTY instance when every side is zero, so repeated zero requests
     * allocate nothing. Any other combination gets a new object.
     */
    public static Insets2 of(int left,int top,int right,int bottom){
        if(left == 0 && top == 0 && right == 0 && bottom == 0){
            return EMPTY;
        }
        return new Insets2(left,top,right,bottom);
    }


    @Override
    public final boolean equals(Object obj) {
        if(this == obj){
            return true;
        }
        if(obj == null || Insets2.class != obj.getClass()){
            return false;
        }
        Insets2 that = (Insets2) obj;
        return (this.bottom == that.bottom) && (this.left == that.left) && (this.right == that.right) && (this.top == that.top);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in left, top, right, bottom order with multiplier 31. For example,
        // (1,0,0,0) gives 1, 31, 961, then 29791.
        int result = this.left;
        result = 31 * result + this.top;
        result = 31 * result + this.right;
        result = 31 * result + this.bottom;
        return result;
    }

    @Override
    public final String toString() {
        return "Insets{left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + '}';
    }

}
