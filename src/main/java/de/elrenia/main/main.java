package de.elrenia.main;

import de.elrenia.commands.unVogelCMD;
import de.elrenia.commands.vogelCMD;
import de.elrenia.events.onDeath;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Vogel holds outlawed players' names only in memory, so the list is empty after every restart.
 */
public class main extends JavaPlugin {

    public vogel Vogel;
    // Timer and counter ids by outlaw name
    private HashMap<String, ArrayList<Integer>> tasks = new HashMap<>();
    @Override
    public void onEnable() {
        // Both commands must be declared in plugin.yml, otherwise getCommand returns null here.
        getCommand("vogel").setExecutor(new vogelCMD(this));
        getCommand("unvogel").setExecutor(new unVogelCMD(this));

        new onDeath(this);

        Vogel = new vogel();

        registerConfig();
    }

    @Override
    public void onDisable() {
    }

    /**
     * Names already listed are not added again, so the list never holds duplicates.
     */
    public void makeVogel(vogel vogel, Player target, Player p) {
        if(!vogel.isVogelFrei(target)){
            vogel.getSpieler().add(target.getName());
        }
    }

    /**
     * A single remove is enough because makeVogel never adds a name twice.
     */
    public void unmakeVogel(Player target, vogel Vogel) {
        if(Vogel.isVogelFrei(target)){
            Vogel.getSpieler().remove(target.getName());
        }
    }

    /**
     * Runs once after options.time.PlayerKick.Limit server ticks, at 20 per second, so 2400 gives
     * the 2 minutes the messages mention. A missing key reads as 0.
     */
    public void startTimer(Player target){
        tasks.computeIfAbsent(target.getName(), n -> new ArrayList<>()).add(Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
            @Override
            public void run() {
                //Prüfen ob der Spieler noch lebt
                if(!target.isDead()){
                    //Prüfen ob der Spieler noch vogelfrei ist
                    if(Vogel.isVogelFrei(target)){
                        //Alle Spieler Informieren das der Spieler gebannt wird
                        getServer().getOnlinePlayers().forEach(all->{
                            all.sendMessage(ChatColor.RED+"[INFO]: "+ChatColor.YELLOW+"Der vogelfreie Spieler "+ChatColor.AQUA +target.getName()+ChatColor.AQUA+" wurde automatisch nach 2 Minuten vom System gebannt.");
                        });
                        //Spieler Bannen
                        target.setBanned(true);
                        //Spieler un-Vogel machen
                        unmakeVogel(target, Vogel);
                        //Spieler kicken
                        target.kickPlayer("Sie wurden automatisch nach 2 Minuten gebannt!");
                    }else{
                        //Timer des Spielers beenden
                        cancelTasks(target);
                    }
                }else{
                    //Timer des Spielers beenden
                    cancelTasks(target);
                }

            }
        }, getConfig().getInt("options.time.PlayerKick.Limit")));
    }

    /**
     * Broadcasts the target's position after Ausgabe_Start ticks, then every Ausgabe_Intervall
     * ticks. For example, 200 and 600 give 10 s, then every 30 s. Once the target dies or is
     * unlisted, its timer and counter are cancelled.
     */
    public void startCounter(Player target){
        tasks.computeIfAbsent(target.getName(), n -> new ArrayList<>()).add(Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {
                //Prüfen ob der Spieler noch lebt
                if(!target.isDead()){
                    if(Vogel.isVogelFrei(target)){
                        getServer().getOnlinePlayers().forEach(all->{
                            all.sendMessage(ChatColor.RED+"[INFO]: "+ChatColor.YELLOW+"Der vogelfreie Spieler "+ChatColor.AQUA+target.getName() + ChatColor.YELLOW+" befindet sich: X: "+ChatColor.AQUA+(int)target.getLocation().getX()+ChatColor.YELLOW+" Z: "+ChatColor.AQUA+(int)target.getLocation().getZ() + ChatColor.YELLOW+" Y: "+ChatColor.AQUA+(int)target.getLocation().getY());
                        });
                    }else {
                        cancelTasks(target);
                    }
                }else{
                    cancelTasks(target);
                }

            }}, getConfig().getInt("options.time.Location.Ausgabe_Start"), getConfig().getInt("options.time.Location.Ausgabe_Intervall")));
    }

    public void cancelTasks(Player target){
        tasks.getOrDefault(target.getName(), new ArrayList<>()).forEach(Bukkit.getScheduler()::cancelTask);
        tasks.remove(target.getName());
    }

    //Register the config
    public void registerConfig(){
        // Reload, copy defaults, then save, so keys missing from config.yml are written to disk.
        this.reloadConfig();

        //config.yml lesen und bei erstem Start kopieren wenn configs nicht vorhanden.
        getConfig().options().copyDefaults(true);

        //speichere die config
        this.saveConfig();
    }
}
