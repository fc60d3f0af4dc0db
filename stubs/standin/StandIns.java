/*
 * Starts the stand-ins for the TV receiver and the vendor's web service, which don't exist here:
 * the vendor service on 127.0.0.1 at the given port, and one stand-in TV for each name given.
 * Usage: StandIns [vendorPort] [tvName ...]; it runs until it is stopped.
 */
package standin;

public class StandIns {
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
		new VendorService(port).start();
		for (int i = 1; i < Math.max(args.length, 2); i++) {
			new TvReceiver(i < args.length ? args[i] : "Living Room TV", "3.1", 64, "com.dalvono.tvplayer:500100000").start();
		}
		Thread.currentThread().join();
	}
}
