# XMPP host for SmackConnection/SmackConnection1 (sourced by src/test/run-tests.sh): Debian's
# Prosody on 127.0.0.1:5223 (5222 stays free for VysperServer), legacy auth, plain passwords
# without TLS, in-band registration, data under $TEST_RUN/prosody.
mkdir -p "$TEST_RUN/prosody/certs"
cat > "$TEST_RUN/prosody/prosody.cfg.lua" <<CFG
run_as_root = true
data_path = "$TEST_RUN/prosody"
pidfile = "$TEST_RUN/prosody/prosody.pid"
log = { info = "$TEST_RUN/prosody/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5223 }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
modules_enabled = { "roster", "saslauth", "legacyauth", "register", "presence", "message", "disco", "posix" }
modules_disabled = { "s2s", "offline" }
VirtualHost "localhost"
CFG
prosody --config "$TEST_RUN/prosody/prosody.cfg.lua" </dev/null >"$TEST_RUN/prosody/out.log" 2>&1 &
echo $! > "$TEST_RUN/prosody.pid"
for i in $(seq 50); do
    (exec 3<>/dev/tcp/127.0.0.1/5223) 2>/dev/null && break
    sleep 0.2
done
