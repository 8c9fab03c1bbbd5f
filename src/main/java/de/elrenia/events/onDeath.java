package de.elrenia.events;

import de.elrenia.main.main;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Turns an outlaw's death into a ban. Other deaths are left untouched and keep their normal
 * message.
 */
public class onDeath implements Listener {

    private main main;
    public onDeath(main main) {
        this.main = main;
        // The listener registers itself here, so creating the object is enough. Creating it twice
        // would handle each death twice.
        main.getServer().getPluginManager().registerEvents(this, main);
    }

    /**
     * For a listed player: hide the death message, ban, kick, tell a player killer, cancel its
     * timer and counter, unlist, then broadcast.
     */
    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e){
        //Überprüfen ob die Entity ein Spieler ist
        if(e.getEntity().getPlayer() instanceof Player){
            //Entity als Spieler auswählen
            Player p = e.getEntity().getPlayer();
            //Killer abfragen
            Player k = p.getKiller();
            //Überprüfen ob der Spieler vogelfrei ist
            if(main.Vogel.isVogelFrei(p)){
                //Tod-Ticker un-sichtbar
                e.setDeathMessage("");
                //Gestorbenen Spieler Bannen
                p.setBanned(true);
                //Gestorbenen Spieler zurück zu Leben
                p.setHealth(20);
                //Gestorbenen Spieler Kicken
                p.kickPlayer("Sie sind gestorben. Da sie Vogelfrei sind wurden sie gebannt.");
                //Killer Message (nur wenn ein Spieler getötet hat)
                if(k != null){
                    // getKiller is null unless a player caused the death.
                    k.sendMessage(ChatColor.RED+"[INFO]: "+ChatColor.YELLOW+"Du hast erfolgreich den vogelfreien Spieler getötet.");
                }
                //Timer des Spielers stoppen
                main.cancelTasks(p);
                //Gestorbenen Spieler un-vogelfrei machen
                main.unmakeVogel(p, main.Vogel);
                //Alle Spieler informieren
                main.getServer().getOnlinePlayers().forEach(all->{
                    all.sendMessage(ChatColor.RED+"[INFO]: "+ChatColor.YELLOW+"Der vogelfreie Spieler "+ChatColor.DARK_AQUA+p.getName()+ChatColor.YELLOW+" wurde getötet.");
                    //Sound abspielen
                    all.playSound(all.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 10, 10);
                });
            }
        }
    }
}
