/*
 * Handles the unvogel command: a player with operator rights names one other online player, and if
 * that player is on the outlaw list, removes them and confirms to the sender. Each failed check
 * sends one error message instead, and a console sender only gets a line on standard output. The
 * target's timer and counter are not cancelled here; they cancel themselves on their next run once
 * the target is unlisted.
 */
package de.elrenia.commands;

import de.elrenia.main.main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class unVogelCMD implements CommandExecutor{

    private main main;
    public unVogelCMD(main main) {
        this.main = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(sender instanceof Player){
            Player p = (Player) sender;
            if(p.isOp()){
                if(args.length == 1){
                    // A null result means no matching online player, which is handled below.
                    Player target = main.getServer().getPlayer(args[0]);
                    if(target != null){
                        if(target != p){
                            if(main.Vogel.isVogelFrei(target)){
                                // The argument order here is target first, then the list, unlike
                                // makeVogel.
                                main.unmakeVogel(target, main.Vogel);
                                p.sendMessage(ChatColor.RED + "[INFO]: " + ChatColor.YELLOW+"Der Spieler " + ChatColor.AQUA + target.getDisplayName() + ChatColor.YELLOW + " ist nun nicht mehr vogelfrei!");
                            }else {
                                p.sendMessage(ChatColor.RED+"[ERROR]: "+ChatColor.YELLOW+"Dieser Spieler "+ChatColor.AQUA+target.getDisplayName()+ChatColor.YELLOW+" ist nicht vogelfrei!");
                            }
                        }else{
                            p.sendMessage(ChatColor.RED+"[ERROR]: "+ChatColor.YELLOW+"Sie können sich nicht selber als nicht Vogelfrei erklären.");
                        }
                    }else {
                        p.sendMessage(ChatColor.RED+"[ERROR]: "+ChatColor.YELLOW+"Ungültiger Spielername!");
                    }
                }else {
                    p.sendMessage(ChatColor.RED+"[ERROR]: "+ChatColor.YELLOW+"Benutzen sie: /unvogel [NAME]");
                }
            }else{
                p.sendMessage(ChatColor.RED+"[ERROR]: "+ChatColor.YELLOW+"Sie müssen OP-Rechte besitzen");
            }
        }else {
            System.out.println("[ERROR]: Sie müssen ein Spieler sein!");
        }
        // Returning true even on errors keeps Bukkit from also printing the command's usage text.
        return true;
    }
}
