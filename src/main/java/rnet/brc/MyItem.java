/*
 * Holds one string value in a public field.
 */
package rnet.brc;

public class MyItem {
	
    public String item;
     
    public MyItem(String Item) {
        this.item = Item;
    }
}
