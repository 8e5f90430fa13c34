// Stand-in for the SDK's named list item.
package unnamed;

final class Item {
    String name;
}
