/*
 * Wraps an ArrayList of items, with lookup by index and a linear search by name that returns the
 * first match, or null when none matches.
 */
package unnamed;

import java.util.ArrayList;

final class ItemList {
    ArrayList<Item> items = new ArrayList<>();

    final Item getItem(int index)
    {
        return items.get(index);
    }

    final Item findItemByName(String target)
    {
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            if (item.name.equals(target)) {
                return item;
            }
        }
        return null;
    }
}
