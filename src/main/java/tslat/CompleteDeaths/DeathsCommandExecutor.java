/*
 * Handles the /deaths command: the first argument, or the second after a leading "help", is mapped
 * to a subcommand constant, and a switch either prints that subcommand's one-line usage or acts on
 * static state in CompleteDeaths. Actions can toggle the enabled and mute flags, add or remove
 * lowercase names in the muted and deaf player and world collections, list recorded misses, or
 * rebuild the message map through ConfigurationManager. Player and world targets must match an
 * online player or a loaded world, ignoring case. Every path for the "deaths" command returns
 * true.
 */
package tslat.CompleteDeaths;

import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DeathsCommandExecutor implements CommandExecutor {
	/**
	 * Matching is by exact, case-sensitive constant name, and valueOf throws for unknown text,
	 * which is swallowed so the caller gets blank; for example "Reload" and "foo" both become
	 * blank and reach the default usage line.
	 */
	private subcommand valid(String s) {
		try {
		return subcommand.valueOf(s);
		}
		catch	(Exception e) {}
		return subcommand.blank;
	}
	/**
	 * Constant names are the literal words typed after /deaths, so renaming one changes the
	 * command syntax; blank stands for any unrecognised word.
	 */
	private enum subcommand {
		reload,
		enable,
		disable,
		list,
		silence,
		unsilence,
		muteplayer,
		muteworld,
		unmuteplayer,
		unmuteworld,
		hideplayer,
		hideworld,
		unhideplayer,
		unhideworld,
		
		help,
		blank;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {
			if (cmd.getName().equalsIgnoreCase("deaths")) {
				// "help" as first argument shifts the subcommand to the second argument
				int offset = 0;
				if (args.length == 0 || args[0].equalsIgnoreCase("help"))
					offset = 1;
				subcommand sub;
				// With no arguments offset is also 1, so args.length <= offset selects help; from
				// here on offset == 1 means "explain this subcommand" rather than run it, e.g.
				// "/deaths help reload" only prints the reload usage line.
				if (args.length <= offset)
					sub = subcommand.help;
				else
					sub = valid(args[offset]);
				switch (sub) {
				case reload:	if (offset == 1) { sender.sendMessage(ChatColor.DARK_GRAY + "/deaths reload - Reload CompleteDeaths from configuration"); return true;
							 } sender.sendMessage(ChatColor.DARK_GRAY + "Reloading death messages...");
								// The old map is replaced rather than cleared, so any other
								// reference still held to it keeps its old entries.
								CompleteDeaths.messages = new HashMap<>();
								ConfigurationManager.init();
								sender.sendMessage(ChatColor.DARK_GRAY + "CompleteDeaths reloaded.");
								break;
				case enable:	if (offset == 1){ sender.sendMessage(ChatColor.DARK_GRAY + "/deaths enable - Re-enable this plugin, allowing death messages to be formatted."); return true;
								} if (!CompleteDeaths.enabled) { CompleteDeaths.enabled = true;
								sender.sendMessage(ChatColor.DARK_GRAY + "CompleteDeaths enabled.");}
								else
								sender.sendMessage(ChatColor.DARK_GRAY + "CompleteDeaths is already enabled.");
								break;
				case disable:	if (offset == 1) { sender.sendMessage(ChatColor.DARK_GRAY + "/deaths disable - Stop all actions of this plugin, returning death messages to default."); return true;
							 } if (CompleteDeaths.enabled) {CompleteDeaths.enabled = false;
							 sender.sendMessage(ChatColor.DARK_GRAY + "CompleteDeaths disabled."); }
								else
								sender.sendMessage(ChatColor.DARK_GRAY + "CompleteDeaths is already disabled.");
								break;
				case list:		if (offset == 1) { sender.sendMessage(ChatColor.DARK_GRAY + "/deaths list - List out all categories that haven't been matched since last server restart."); return true;
							 }
					if (!CompleteDeaths.collectMisses) { 
						sender.sendMessage(ChatColor.DARK_GRAY + "You must enable message collecting in the config to use this command");
						return true;
					}
								if (CompleteDeaths.misses.isEmpty()) { 
									sender.sendMessage(ChatColor.DARK_GRAY + "CompleteDeaths hasn't missed any matches since last restart.");
									return true;
								}
								// Each miss is appended with ", " and the trailing separator is
								// cut off; the emptiness check above guarantees at least one
								// entry, so the substring end is never negative. For misses fall
								// and lava the loop builds "fall, lava, ", trimmed to "fall,
								// lava", in the collection's iteration order.
								String list = "";
								Iterator<String> i  = CompleteDeaths.misses.iterator();
								while (i.hasNext())
									list = list.concat(i.next() + ", ");
								list = list.substring(0, list.length() - 2);
								sender.sendMessage(ChatColor.DARK_GRAY + "Since last restart, CompleteDeaths hasn't found matches for:");
								sender.sendMessage(ChatColor.GRAY + list);
								break;
				case silence: 	if (offset == 1) { sender.sendMessage(ChatColor.DARK_GRAY + "/deaths silence - Globally silence all death messages.");	return true;
							} if (!CompleteDeaths.mute) {
								sender.sendMessage(ChatColor.DARK_GRAY + "Death Messages globally silenced.");
								CompleteDeaths.mute = true;
							}
							else
								sender.sendMessage(ChatColor.DARK_GRAY + "Death messages are already silenced.");
								break;
				case unsilence: if (offset == 1) { sender.sendMessage(ChatColor.DARK_GRAY + "/deaths unsilence - Undo a global silence on death messages.");
							return true; } if (CompleteDeaths.mute) {
								sender.sendMessage(ChatColor.DARK_GRAY + "Death Messages globally un-silenced.");
								CompleteDeaths.mute = false;
							}
							else
								sender.sendMessage(ChatColor.DARK_GRAY + "Death messages are already un-silenced.");
						   	        break;
				
				// Acts only outside help mode and with a target given; otherwise the usage line
				// after this block is sent and the method returns. The target must match an online
				// player's name ignoring case, and the lowercased argument is stored, so "Steve"
				// and "steve" are one entry; add reporting no change selects the already-muted
				// reply.
				case muteplayer: if ((offset != 1) && args.length >= 2) {
					for (Player pl : Bukkit.getOnlinePlayers()) {
						if (pl.getName().equalsIgnoreCase(args[1])) {
							if (CompleteDeaths.mutedPlayers.add(args[1].toLowerCase()))
									sender.sendMessage(ChatColor.DARK_GRAY + pl.getDisplayName() + ChatColor.DARK_GRAY + "'s death messages are now muted.");
							else
									sender.sendMessage(ChatColor.DARK_GRAY + pl.getDisplayName() + ChatColor.DARK_GRAY + "'s death messages are already muted.");
									return true;
							}
						}
								// No online player matched, so the sender is told and the break
								// reaches the final return true.
								sender.sendMessage(ChatColor.DARK_GRAY + "\"" + args[1] + "\" doesn't appear to be online.");
								break;
								}
								sender.sendMessage(ChatColor.DARK_GRAY + "/deaths muteplayer [player] - Mute death messages from a specific player."); return true;
				// Same flow as muteplayer but checked against loaded worlds; the lowercased
				// argument, not w.getName(), is what goes into mutedWorlds.
				case muteworld: if ((offset != 1) && (args.length >= 2)) {
					for (World w : Bukkit.getWorlds()) {
						if (w.getName().equalsIgnoreCase(args[1])) {
							if (CompleteDeaths.mutedWorlds.add(args[1].toLowerCase()))
									sender.sendMessage(ChatColor.DARK_GRAY + "Players in " + w.getName() + " now have their death messages muted.");
							else
									sender.sendMessage(ChatColor.DARK_GRAY + "Death messages from " + w.getName() + " are already muted.");
							return true;
							}
							}
								sender.sendMessage(ChatColor.DARK_GRAY + "World: \"" + args[1] + "\" could not be found.");
								break;
									} sender.sendMessage(ChatColor.DARK_GRAY + "/deaths muteworld [world] - Mute death messages from a specific world.");
									return true;
				// The name is first matched against online players, so an offline player cannot be
				// un-muted here; remove reporting no change selects the already-un-muted reply.
				case unmuteplayer:	if ((offset != 1) && (args.length >= 2)) {
									for (Player pl : Bukkit.getOnlinePlayers()) {
										if (pl.getName().equalsIgnoreCase(args[1])) {
											if (CompleteDeaths.mutedPlayers.remove(args[1].toLowerCase()))
												sender.sendMessage(ChatColor.DARK_GRAY + pl.getDisplayName() + ChatColor.DARK_GRAY + "'s death messages are no longer muted.");
											else
												sender.sendMessage(ChatColor.DARK_GRAY + pl.getDisplayName() + ChatColor.DARK_GRAY + "'s death messages are already un-muted.");
									
											return true;
										}
									}
									sender.sendMessage(ChatColor.DARK_GRAY + "\"" + args[1] + "\" doesn't appear to be online.");
									break;
						} sender.sendMessage(ChatColor.DARK_GRAY + "/deaths unmuteplayer [PlayerName] - Un-mute a player's death messages."); return true;
								
				// Mirrors unmuteplayer for worlds, removing the lowercased argument from
				// mutedWorlds.
				case unmuteworld: 	if ((offset != 1) && (args.length >= 2)) {
									for (World w : Bukkit.getWorlds()) {
										if (w.getName().equalsIgnoreCase(args[1])) {
											if (CompleteDeaths.mutedWorlds.remove(args[1].toLowerCase()))
												sender.sendMessage(ChatColor.DARK_GRAY + w.getName() + "'s death messages are no longer muted");
											else
												sender.sendMessage(ChatColor.DARK_GRAY + w.getName() + "'s death messages are already unmuted.");
											return true;
										}
									}
									sender.sendMessage(ChatColor.DARK_GRAY + "World: \"" + args[1] + "\" could not be found.");
									break;
								} sender.sendMessage(ChatColor.DARK_GRAY + "/deaths unmuteworld [world] - Re-enable death messages from a specific world."); return true;
								
				// The death handler checks each recipient's lowercase name against deafPlayers, so
				// an entry added here stops messages from being sent to that player.
				case hideplayer: 	if ((offset != 1) && (args.length >= 2)) {
					for (Player pl : Bukkit.getOnlinePlayers()) {
						if (pl.getName().equalsIgnoreCase(args[1])) {
							if (CompleteDeaths.deafPlayers.add(args[1].toLowerCase()))
								sender.sendMessage(ChatColor.DARK_GRAY + pl.getDisplayName() + ChatColor.DARK_GRAY + " is now blocked from recieving death messages.");
							else
								sender.sendMessage(ChatColor.DARK_GRAY + pl.getDisplayName() + ChatColor.DARK_GRAY + " is already blocked from recieving death messages");
							return true;
						}
					} 
					sender.sendMessage(ChatColor.DARK_GRAY + "\"" + args[1] + "\" doesn't appear to be online;");
					break;
										} sender.sendMessage(ChatColor.DARK_GRAY + "/deaths hideplayer [PlayerName] - Stop a player from recieving death messages."); return true;
				
				// The death handler skips any recipient whose current world's lowercase name is in
				// deafWorlds.
				case hideworld:if ((offset != 1) && args.length >= 2) {
								for (World w : Bukkit.getWorlds()) {
									if (w.getName().equalsIgnoreCase(args[1])) {
										if (CompleteDeaths.deafWorlds.add(args[1].toLowerCase()))
											sender.sendMessage(ChatColor.DARK_GRAY + "Players on " + w.getName() + " should no longer recieve death messages");
										else
											sender.sendMessage(ChatColor.DARK_GRAY + w.getName() + " is already blocked from recieving death messages");
										return true;
									}
								}
									sender.sendMessage(ChatColor.DARK_GRAY + "World: \"" + args[1] + "\" could not be found.");
									break;
		} sender.sendMessage(ChatColor.DARK_GRAY + "/deaths hideworld [world] - Stop players on a world from recieving death messages."); return true;	
				
				// Removing the lowercase name lets the death handler send to this player again;
				// the player must be online to be matched.
				case unhideplayer:	if ((offset != 1) && args.length >= 2) {
									for (Player pl : Bukkit.getOnlinePlayers()) {
										if (pl.getName().equalsIgnoreCase(args[1])) {
											if (CompleteDeaths.deafPlayers.remove(args[1].toLowerCase()))
												sender.sendMessage(ChatColor.DARK_GRAY + pl.getDisplayName() + ChatColor.DARK_GRAY + " will now recieve death messages again");
											else
												sender.sendMessage(ChatColor.DARK_GRAY + pl.getDisplayName() + ChatColor.DARK_GRAY + " is already recieving death messages");
											return true;
										}
									}
										sender.sendMessage(ChatColor.DARK_GRAY + args[1] + " doesn't appear to be online;");
										break;
		} sender.sendMessage(ChatColor.DARK_GRAY + "/deaths unhideplayer [player] - Re-allow a player to recieve death messages."); return true;
				
				
				// Removing the lowercase world name lets players in that world receive death
				// messages again.
				case unhideworld: if ((offset != 1) && args.length >= 2) {
								for (World w : Bukkit.getWorlds()) {
									if (w.getName().equalsIgnoreCase(args[1])) {
										if (CompleteDeaths.deafWorlds.remove(args[1].toLowerCase()))
											sender.sendMessage(ChatColor.DARK_GRAY + "Players on " + w.getName() + " should recieve death messages again.");
										else
											sender.sendMessage(ChatColor.DARK_GRAY + w.getName() + " is already recieving death messages");
										return true;
									}
								}
									sender.sendMessage(ChatColor.DARK_GRAY + "World: \"" + args[1] + "\" could not be found.");
										break;
		} sender.sendMessage(ChatColor.DARK_GRAY + "/deaths unhideworld [world] - Re-allow players on a world to recieve death messages."); return true;
								
								
								
				// Reached by "/deaths", "/deaths help" and "/deaths help help".
				case help: 	sender.sendMessage(ChatColor.DARK_GRAY + "CompleteDeaths V1.5.1 by ExampleAuthor");
						  	sender.sendMessage(ChatColor.DARK_GRAY + "Avilable Commands: reload, list, enable, disable, muteplayer, muteworld, hideplayer, hideworld,");
						  	sender.sendMessage(ChatColor.DARK_GRAY + "unmuteplayer, unmuteworld, unhideplayer, unhideworld, help");
						  	sender.sendMessage(ChatColor.DARK_GRAY + "For help on a specific command, type: \"/deaths help [command]\"");
				   		  	break;
				
				// Reached only through blank, i.e. any unrecognised word, including "/deaths help
				// foo".
				default:		sender.sendMessage("Usage: /deaths [reload|list|enable|disable|mute|unmute|hide|unhide|help]"); 
								break;
								
				}
					return true;

		}
		// A command name other than "deaths" is left unhandled, and false lets the server show
		// that command's usage.
		return false;
				
	}

}
