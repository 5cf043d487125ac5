/*
 * Runs a Client against TestPeer through the session's life: the login frame, login accept and
 * reject, logout from either side, recovery from a requested event id, the heartbeat interval,
 * calls made too early, a truncated frame and failed connections. Failures are never thrown from
 * the constructor; every one arrives as onDisconnect with a reason string the tests match.
 */
package cynonia.trading.api;

import static cynonia.trading.api.TestPeer.body;
import static cynonia.trading.api.TestPeer.bytes;
import static cynonia.trading.api.TestPeer.message;
import static cynonia.trading.api.TestPeer.pad;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.Test;

/** Connecting, logging in and out, recovering state, heartbeats and session errors. */
class ClientSessionTest
{
  @Test
  void connectSendsLoginFrameAndReportsConnectOnLoginAccept() throws Exception
  {
    try (TestPeer peer = new TestPeer())
    {
      byte[] login = peer.connect(-1, true);
      // Login frame: type 1, a byte 2, a next-event id of 0 for the requested -1, account, user
      // and password each zero-padded to 16 bytes, cancel-on-disconnect as 1 and a closing short
      // of 165.
      assertArrayEquals(bytes(body(1).put((byte)2).putLong(0).put(pad("ACCT", 16)).put(pad("user", 16)).put(pad("pass", 16))
          .put((byte)1).putShort((short)165)), login);
      // Type 5 is the login accept; onConnect fires only on it, not when the TCP connection opens.
      peer.send(message(5).putLong(7));
      peer.expect("onConnect");
    }
  }

  @Test
  void loginRejectReportsItsReason() throws Exception
  {
    try (TestPeer peer = new TestPeer())
    {
      peer.connect(-1, false);
      // Reject code 2 maps to the authentication-failure text.
      peer.send(message(6).put((byte)2));
      peer.expect("onDisconnect", "Login Reject: Authentication failure");
    }
  }

  @Test
  void closedPortReportsDisconnectWithReason() throws Exception
  {
    TestPeer peer = new TestPeer();
    peer.close();
    // The port was closed first, so the connection is refused; the reason text varies by platform,
    // so only its presence is checked.
    new Client(peer, peer.host(), peer.port(), "ACCT", "user", "pass", -1, false);
    List<Object> call = peer.expect("onDisconnect");
    assertNotNull(call.get(1));
    assertFalse(((String)call.get(1)).isEmpty());
  }

  @Test
  void disconnectSendsLogoutAndReportsSuccessfulLogout() throws Exception
  {
    try (TestPeer peer = new TestPeer())
    {
      // disconnect sends type 4 with "User requested", and onDisconnect waits for the server's own
      // type-4 reply.
      peer.login(0).disconnect();
      assertArrayEquals(bytes(body(4).put(TestPeer.ascii("User requested"))), peer.read());
      peer.send(message(4).put(TestPeer.ascii("User requested")));
      peer.expect("onDisconnect", "Successful logout");
    }
  }

  @Test
  void recoverStateRequestsNextEventAndServerLogoutIsUnexpected() throws Exception
  {
    try (TestPeer peer = new TestPeer())
    {
      // A requested id of 41 makes the login ask for event 42 and, with false, sends 0 for
      // cancel-on-disconnect; the accept with 41 then numbers the next event 42.
      byte[] login = peer.connect(41, false);
      assertArrayEquals(bytes(body(1).put((byte)2).putLong(42).put(pad("ACCT", 16)).put(pad("user", 16)).put(pad("pass", 16))
          .put((byte)0).putShort((short)165)), login);
      peer.send(message(5).putLong(41));
      peer.expect("onConnect");
      peer.send(message(12).putLong(3));
      peer.expect("onCancelAck", 42L, 3L);

      peer.send(message(4).put(TestPeer.ascii("maintenance")));
      // A logout the Client did not ask for is reported as unexpected, and the Client answers it
      // with a bare type-4 frame.
      peer.expect("onDisconnect", "Unexpected logout: maintenance");
      assertArrayEquals(new byte[] { 4 }, peer.read());
    }
  }

  @Test
  void heartbeatIsSentWithinSixSecondsOfLogin() throws Exception
  {
    try (TestPeer peer = new TestPeer())
    {
      peer.login(0);
      long start = System.currentTimeMillis();
      // The heartbeat is a lone type byte 2; TestPeer's 7-second read timeout lets a late
      // heartbeat fail the time check rather than the read.
      assertArrayEquals(new byte[] { 2 }, peer.read());
      assertTrue(System.currentTimeMillis() - start < 6500);
    }
  }

  @Test
  void callsBeforeLoginAcceptThrowNotConnected() throws Exception
  {
    try (TestPeer peer = new TestPeer())
    {
      peer.connect(-1, false);
      // The Client exists and its socket is open, but without a login accept calls still throw.
      assertThrows(Client.NotConnectedException.class, () -> peer.client.place(1, 100, 10000, Side.BUY, "AAPL", "ROUTE"));
      assertThrows(Client.NotConnectedException.class, () -> peer.client.cancel(1));
    }
  }

  @Test
  void truncatedMessageIsProtocolError() throws Exception
  {
    try (TestPeer peer = new TestPeer())
    {
      peer.login(0);
      // An order ack needs more than one long, so the decoder runs past the end of this frame.
      peer.send(message(11).putLong(7));
      peer.expect("onDisconnect", "Protocol Error: Unexpected end of message");
    }
  }

  @Test
  void unknownHostReportsDisconnect() throws Exception
  {
    TestPeer peer = new TestPeer();
    peer.close();
    // A name under .invalid cannot resolve; the peer serves only as the Callback, so its socket is
    // closed first.
    new Client(peer, "no-such-host.invalid", 7001, "ACCT", "user", "pass", -1, false);
    peer.expect("onDisconnect", "Unable to resolve hostname \"no-such-host.invalid\"");
  }
}
