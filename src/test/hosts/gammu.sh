# Gammu host: Debian's gammu with the dummy phone driver as the phone, its messages under
# $GAMMU_PHONE/sms/N. gammu reads $XDG_CONFIG_HOME/gammu/config; gammu-smsd-inject reads
# /etc/gammu-smsdrc (written here, as root). Message dates are listed in the en_PH format that
# Gammu.Parse reads, from a locale built into $TEST_RUN.
export GAMMU_PHONE="$TEST_RUN/gammu/phone" XDG_CONFIG_HOME="$TEST_RUN/config"
mkdir -p "$GAMMU_PHONE" "$XDG_CONFIG_HOME/gammu" "$TEST_RUN/gammu/outbox" "$TEST_RUN/locale"
printf '[gammu]\nconnection = none\nmodel = dummy\ndevice = %s\n' "$GAMMU_PHONE" > "$XDG_CONFIG_HOME/gammu/config"
{ cat "$XDG_CONFIG_HOME/gammu/config"
  printf '[smsd]\nservice = files\nlogfile = %s\noutboxpath = %s/\n' "$TEST_RUN/gammu/smsd.log" "$TEST_RUN/gammu/outbox"
} > /etc/gammu-smsdrc
localedef -i en_PH -f UTF-8 "$TEST_RUN/locale/en_PH.UTF-8"
export LOCPATH="$TEST_RUN/locale" LC_TIME=en_PH.UTF-8 2>/dev/null
