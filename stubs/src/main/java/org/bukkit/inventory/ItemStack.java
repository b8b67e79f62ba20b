// Stand-in for Paper 1.20.4's API, not Paper itself.
package org.bukkit.inventory;

import java.util.List;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private int amount = 1;
    private final Meta meta = new Meta();

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Returns the live meta, so edits apply at once, while Paper returns a copy that takes effect
     * only through setItemMeta.
     */
    public ItemMeta getItemMeta() {
        return meta;
    }

    public boolean editMeta(Consumer<? super ItemMeta> consumer) {
        consumer.accept(meta);
        return true;
    }

    private static final class Meta implements ItemMeta {

        private Component name;
        private List<Component> lore = List.of();

        @Override
        public Component displayName() {
            return name;
        }

        @Override
        public void displayName(Component name) {
            this.name = name;
        }

        @Override
        public List<Component> lore() {
            return lore;
        }

        @Override
        public void lore(List<? extends Component> lore) {
            this.lore = List.copyOf(lore);
        }
    }
}
