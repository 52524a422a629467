/*
 * Holds one integer count, read and written through a plain getter and setter.
 */
package hz.laboratory.com.bean;

public class Read {

    private int noRead;

    public int getNoRead() {
        return noRead;
    }

    public void setNoRead(int noRead) {
        this.noRead = noRead;
    }
}
