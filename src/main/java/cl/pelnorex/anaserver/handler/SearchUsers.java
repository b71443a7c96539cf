/*
 * Searches profiles by filter and pages through the results. Service ACC-LISSEL builds a
 * ReplyState from the request's ranges and criteria, and ACC-LISSNX takes the state from
 * findTerminalState; any other service name is rejected. listUsers fetches a page with
 * ProfileRecord.findByCriteria and filters it again with matchesFilter. It then either finishes
 * with reply code 66 or stores the state, moved on to the next code, on the terminal's device
 * record.
 */
package cl.pelnorex.anaserver.handler;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.DeviceRecord;
import cl.pelnorex.anaserver.model.ReplyState;
import cl.pelnorex.anaserver.model.ProfileRecord;

import java.util.Arrays;
import java.util.List;

public final class SearchUsers extends AccessBase {

	public SearchUsers(ServerApp app) {
		super(app);
	}

	@Override
	public final void handle(final RequestContext context) throws Exception {
		final String serviceName;

		serviceName = context.getServiceName();

		if ("ACC-LISSEL".equals(serviceName)) {
			final LayoutMessage request = context.getLayoutMessage("ACC_BUSUSU");
			final int codeStart = request.getInteger("CODUSU_INI");
			final int codeEnd = request.getInteger("CODUSU_FIN");
			final char userType = request.getChar("TUSUARIO");
			final String terminal = request.getString("TERM");
			String progIniStart = request.getString("PROG_INI");
			// A given program name becomes a range holding exactly that name; the family filter
			// below works the same way.
			String progIniEnd = progIniStart;

			// an empty filter covers the whole range
			if (progIniStart == null || progIniStart.length() == 0) {
				progIniStart = "";
				progIniEnd = "ZZZZZZZZZZ";
			}

			String familyStart = request.getString("FAMILIA");
			String familyEnd = familyStart;

			if (familyStart == null || familyStart.length() == 0) {
				familyStart = "";
				familyEnd = "ZZZZZZZZZZ";
			}

			// The command privilege mask has 32 characters, all starting as '0'. Position n-1
			// becomes '1' when command n is marked S, so NUM_MEN 5 with PRIV_MEN S sets index 4.
			final char[] privileges = new char[32];

			Arrays.fill(privileges, '0');

			final int occurs = request.getOccurs("PRV_CMD");

			for (int idx = 0; idx < occurs; ++idx) {
				final int command;
				final String granted;

				command = request.getInteger("NUM_MEN", idx);

				// Command numbers outside 1 to 32 are ignored rather than rejected.
				if (command <= 0 || command > privileges.length) {
					continue;
				}

				granted = request.getString("PRIV_MEN", idx);

				if ("S".equals(granted)) {
					privileges[(command - 1)] = '1';
				}
			}

			final ReplyState replyState;

			replyState = new ReplyState();
			replyState.setCodeStart(codeStart);
			replyState.setCodeEnd(codeEnd);
			replyState.setProgIniStart(progIniStart);
			replyState.setProgIniEnd(progIniEnd);
			replyState.setFamilyStart(familyStart);
			replyState.setFamilyEnd(familyEnd);
			replyState.setTerminalStart(terminal);
			replyState.setCommandPrivileges(new String(privileges));
			replyState.setUserType(userType);
			listUsers(context, replyState);
			return;
		} else {
			if ("ACC-LISSNX".equals(serviceName)) {
				listUsers(context, findTerminalState(context, true).toReplyState());
				return;
			}

			throw new ContextException("Invalid service name: " + serviceName);
		}
	}

	/**
	 * Shared by both services. The state decides the query range and the filter applied, and here
	 * it is moved to point at the next page.
	 */
	private static void listUsers(final RequestContext context, final ReplyState replyState) throws Exception {
		LayoutMessage response;
		int index;
		int row;
		int occurs;
		List<ProfileRecord> profiles;

		response = new LayoutMessage();
		response.setLayout(context.getLayout("ACC-BUSUSU"));
		response.initFields();
		response.setNull("LIS_USU", -1);
		index = 0;
		row = 0;
		occurs = response.getOccurs("LIS_USU");
		profiles = ProfileRecord.findByCriteria(context, replyState, occurs);

		// index advances for every fetched profile, unlike row, so profiles dropped by
		// matchesFilter still use up the page's fetch budget.
		for (/* empty */; index < occurs && index < profiles.size(); ++index) {
			final ProfileRecord profile;

			profile = profiles.get(index);

			if (!matchesFilter(profile, replyState)) {
				continue;
			}

			response.setInteger("CODE", row, profile.getCode());
			response.setString("NAME", row, profile.getName());
			response.setString("TUSU", row, "" + profile.getUserType());
			response.setString("PRG_INI", row, profile.getInitialProgram());
			response.setString("FAM_TERM", row, profile.getFamily());
			response.setInteger("NTERM", row, profile.getTerminalCount());
			response.setChar("CLASE_PD", row, profile.getPdClass());
			response.setDate("EXP", row, Util.intToDate(profile.getExpiryDate()));
			response.setNumber("HORA_INIC", row, profile.getStartTime());
			response.setNumber("HORA_FIN", row, profile.getEndTime());
			++row;
		}

		// Once every fetched profile has been consumed, the listing ends here and no state is
		// written back.
		if (index >= profiles.size()) {
			context.reply(response, 66);
			return;

		}

		// remember where the next page starts
		replyState.setCodeStart(profiles.get(index).getCode());

		DeviceRecord device;

		// The moved state is stored as text on the terminal's device record before the reply goes
		// out.
		device = findTerminalState(context, false);
		device.setData(replyState.toText());
		device.updateEntry(context);
		context.reply(response);
		return;
	}

	private static boolean matchesFilter(final ProfileRecord profile, final ReplyState replyState) {
		final char userType;

		userType = replyState.getUserType();

		// A requested type of 'T' matches every user type; any other value must equal the
		// profile's type.
		if (userType != 'T' && userType != profile.getUserType()) {
			return false;
		}

		final String terminal;

		terminal = replyState.getTerminalStart();

		// A null or empty terminal filter is not applied.
		if (terminal != null && terminal.length() > 0 && !profile.containsTerminal(terminal)) {
			return false;
		}

		final String profileMask;
		final String requiredMask;

		profileMask = profile.getCommandPrivileges();
		requiredMask = replyState.getCommandPrivileges();

		// Only positions marked '1' in the requested mask are checked, so a mask with no '1'
		// accepts every profile; each required command must also be '1' in the profile's mask.
		for (int idx = 0; idx < requiredMask.length(); ++idx) {
			if (requiredMask.charAt(idx) == '1' && profileMask.charAt(idx) != '1') {
				return false;
			}
		}

		return true;
	}

}
