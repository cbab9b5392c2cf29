/*
 * Holds one game-rule entry: slot, name, display text, current state and material, all public and
 * mutable. setState replaces only the state text; the other fields keep their constructor values
 * unless assigned directly.
 */
package fr.obrolia.plugin;

import org.bukkit.Material;

public class CustomObject {
    public Integer gamerule_slot;
    public String gamerule_name;
    public String gamerule_display;
    public String gamerule_state;
    public Material gamerule_material;

    public CustomObject(Integer gamerule_slot,String gamerule_name, String gamerule_display, String gamerule_state, Material gamerule_material) {
        this.gamerule_slot = gamerule_slot;
        this.gamerule_name = gamerule_name;
        this.gamerule_display = gamerule_display;
        this.gamerule_state = gamerule_state;
        this.gamerule_material = gamerule_material;
    }

    public void setState(String gamerule_state) {
        this.gamerule_state = gamerule_state;
    }

}
