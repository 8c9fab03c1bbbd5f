/*
 * Holds the outlaw list as player names, so membership is checked by name and survives a
 * reconnect.
 */
package de.elrenia.main;

import java.util.ArrayList;

import org.bukkit.entity.Player;

public class vogel {
    private ArrayList<String> spieler = new ArrayList<>();

    public ArrayList<String> getSpieler() {
        return spieler;
    }
    public boolean isVogelFrei(Player p){
        if(spieler.contains(p.getName())){
            return true;
        }else {
            return false;
        }
    }
}
