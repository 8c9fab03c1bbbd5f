package de.elrenia.commands;

import de.elrenia.main.main;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /vogel NAME: only an operator may declare another online player outlawed, and never
 * themselves.
 */
public class vogelCMD implements CommandExecutor {

    private main main;
    public vogelCMD(main main) {
        this.main = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(sender instanceof Player){
            Player p = (Player) sender;
            if(p.isOp()){
                // Exactly one argument is accepted. The target must be listed before the timer and
                // counter start, because both tasks cancel the target's tasks once it is no
                // longer listed.
                if(args.length == 1){
                    //Spieler übernehmen
                    Player target = main.getServer().getPlayer(args[0]);
                    //Wenn target nicht null ist
                    if(target != null){
                        //Ausprüfen ob der Spieler sich selbst als vogelfrei stellt
                        if(target != p){
                            //Prüfen ob der Spieler bereits vogelfrei ist
                            if(!main.Vogel.isVogelFrei(target)){
                                //Spieler in Liste  tun
                                main.makeVogel(main.Vogel, target, p);
                                //Timer starten
                                main.startTimer(target);
                                //Zähler starten
                                main.startCounter(target);
                                //Alle Spieler informieren
                                main.getServer().getOnlinePlayers().forEach(all->{
                                    // Coordinates are cast to int, which truncates toward zero, so
                                    // X -12.7 prints as -12.
                                    all.sendMessage(ChatColor.RED+"[INFO]: "+ChatColor.YELLOW+"Der Spieler " + ChatColor.AQUA + target.getName()+ChatColor.YELLOW+" wurde als Vogelfrei erklärt. Versuchen sie diesen Spieler zu töten! Die aktuelle Position: X: "+(int)target.getLocation().getX() + " Y: " +(int)target.getLocation().getY()+" Z: "+(int)target.getLocation().getZ());

                                    // A volume above 1 widens the range in which the sound is
                                    // heard, so every player hears it wherever they stand.
                                    all.playSound(all.getLocation(), Sound.ENTITY_WITHER_DEATH, 10,10);
                                });
                            }else{
                                p.sendMessage(ChatColor.RED+"[ERROR]: "+ChatColor.YELLOW+"Dieser Spieler "+ChatColor.AQUA+target.getDisplayName()+ChatColor.YELLOW+" ist bereits vogelfrei!");

                            }
                        }else{
                            p.sendMessage(ChatColor.RED+"[ERROR]: "+ChatColor.YELLOW+"Sie können sich nicht selber als Vogelfrei erklären.");
                        }
                    }else{
                        p.sendMessage(ChatColor.RED+"[ERROR]: "+ChatColor.YELLOW+"Ungültiger Spielername!");
                    }
                }else {
                    p.sendMessage(ChatColor.RED+"[ERROR]: "+ChatColor.YELLOW+"Benutzen sie: /vogel [NAME]");
                }
            }else {
                p.sendMessage(ChatColor.RED+"[ERROR]: "+ChatColor.YELLOW+"Sie müssen OP-Rechte besitzen");
            }
        }else {
            System.out.println(ChatColor.RED+"[ERROR]: "+ChatColor.YELLOW+"Sie müssen ein Spieler sein.");
        }
        return true;
    }
}
